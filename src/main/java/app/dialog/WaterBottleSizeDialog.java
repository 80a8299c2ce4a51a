/*
 * Shows a bottom sheet for picking a bottle size from a fixed list of strings and reporting it.
 * The caller sets selectedValue before show so onCreate can preselect the matching entry.
 * Scrolling rewrites selectedValue from the list. Next passes selectedValue to the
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
 * Dialog to select water bottle size.
 */
public final class WaterBottleSizeDialog extends Dialog {
    /** Picker view to choose a bottle size */
    public MyNumberPickerView pickerView;
    /** Callback for save and cancel actions */
    public DialogResultCallback callback;
    /** Button to confirm and proceed */
    public TextView nextView;
    /** Button to close the dialog */
    public ImageView cancelView;
    /** Selected bottle size value */
    public String selectedValue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_water_bottle_size);
        Window window = getWindow();
        WindowManager.LayoutParams params = DialogWindowUtils.createDialogLayoutParams(window, 0,0,0,0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        pickerView = findViewById(R.id.mpv_water_bottle);
        TextView unitView = findViewById(R.id.tv_unit);
        nextView = findViewById(R.id.tv_next);
        cancelView = findViewById(R.id.iv_cancel);

        // The picker moves over indexes 0 to 8 of this array and shows its strings; the chosen
        // string, not the index, is what gets reported.
        final String[] values = new String[]{"50", "60", "125", "150", "180", "200", "300", "750", "1000"};
        pickerView.setDisplayedValues(values);
        pickerView.setWrapSelectorWheel(false);
        pickerView.setMinValue(0);
        pickerView.setMaxValue(values.length - 1);
        // Preselects by string match. For example, a selectedValue of "300" sets index 6. A value
        // not in the list, or null, leaves the picker at its default position while selectedValue
        // keeps the unmatched value.
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.equals(selectedValue, values[i])) {
                pickerView.setValue(i);
            }
        }
        
        // set listener to capture selection change
        pickerView.setOnValueChangedListener(new MyNumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged() {
                // Maps the index back to its string, so index 0 gives "50" and index 8 gives
                // "1000".
                selectedValue = values[pickerView.getValue()];
            }
        });

        // next
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Reports the current selectedValue, which is still the initial, possibly
                    // unlisted value if the picker was never moved.
                    callback.onSave(selectedValue);
                }
            }
        });

        // cancel
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Cancelling reports onCancel without touching selectedValue.
                    callback.onCancel();
                }
            }
        });
    }

    public WaterBottleSizeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
