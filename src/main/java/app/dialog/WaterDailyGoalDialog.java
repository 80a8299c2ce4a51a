/*
 * Shows a bottom sheet for picking a daily water goal from a fixed list of strings and reporting
 * it. The caller sets selectedValue before show so onCreate can preselect the matching entry.
 * Picker changes rewrite selectedValue from the list. Next hands selectedValue to the
 * DialogResultCallback's onSave, and the close icon calls onCancel. Neither button dismisses the
 * dialog, and a null callback makes both ignore taps.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;
import app.util.DialogWindowUtils;

/**
 * Dialog to set daily water intake goal.
 */
public final class WaterDailyGoalDialog extends Dialog {
    /** Picker view for daily goal */
    public MyNumberPickerView pickerView;
    /** Callback for save and cancel actions */
    public DialogResultCallback callback;
    /** Button to confirm goal selection */
    public TextView nextView;
    /** Button to close the dialog */
    public ImageView cancelView;
    /** Selected daily goal value */
    public String selectedValue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_water_daily_goal);
        Window window = getWindow();
        WindowManager.LayoutParams params = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        pickerView = findViewById(R.id.mpv_water_daily_goal);
        TextView unitView = findViewById(R.id.tv_unit);
        nextView = findViewById(R.id.tv_next);
        cancelView = findViewById(R.id.iv_cancel);

        // The picker works on indexes 0 to 10 into this array and displays its strings; the string
        // at the chosen index is what gets saved.
        final String[] values = new String[]{"500", "1000","1200", "1500", "2000", "2500","3000","3500","4000","4500","5000"};
        pickerView.setDisplayedValues(values);
        pickerView.setWrapSelectorWheel(false);
        pickerView.setMinValue(0);
        pickerView.setMaxValue(values.length - 1);
        // Preselects by exact string match. For example, a selectedValue of "2000" sets index 4.
        // null or an unlisted value such as "1800" matches nothing, so the picker stays at its
        // default while selectedValue keeps that value.
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.equals(selectedValue, values[i])) {
                pickerView.setValue(i);
            }
        }

        // set listener to capture selection change
        pickerView.setOnValueChangedListener(new MyNumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged() {
                // Turns the picker index back into the goal string, so index 1 gives "1000".
                selectedValue = values[pickerView.getValue()];
            }
        });

        // next
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Passes the current selectedValue, which is still the initial value if the
                    // picker was never moved.
                    callback.onSave(selectedValue);
                }
            }
        });

        // cancel
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Cancelling reports onCancel and leaves selectedValue as it is.
                    callback.onCancel();
                }
            }
        });
    }

    public WaterDailyGoalDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
