/*
 * Bottom-sheet picker that lets the user choose one string from a fixed list and returns it
 * through DialogResultCallback. The caller sets selectedValue before showing the dialog so that
 * onCreate can preselect the matching entry. After that, the wheel keeps selectedValue in step,
 * and the next button reports it through onSave. Neither button dismisses the dialog; closing is
 * left to the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;

public final class BreathTrainingTimeDialog extends Dialog {
    public MyNumberPickerView picker;
    public TextView nextButton;
    public DialogResultCallback listener;
    public ImageView cancelButton;
    /**
     * Shared by the caller and the picker: it is read at creation to choose the start position,
     * overwritten on every wheel change, and sent as it stands on save.
     */
    public String selectedValue;

    public BreathTrainingTimeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_breath_training_time);
        WindowManager.LayoutParams dialogParams = app.util.DialogWindowUtils.createDialogLayoutParams(this.getWindow(), 0, 0, 0, 0);
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(dialogParams);
        this.picker = this.findViewById(R.id.mpv_water_bottle);
        TextView unitView = this.findViewById(R.id.tv_unit);
        this.nextButton = this.findViewById(R.id.tv_next);
        this.cancelButton = this.findViewById(R.id.iv_cancel);
        // The picker runs over indexes 0 to length-1, and each index maps onto one of these
        // strings, so getValue is always a position in values.
        String[] values = ads.util.BsResultUtils.getDisplayedValues(1, 20);
        this.picker.setDisplayedValues(values);
        this.picker.setWrapSelectorWheel(false);
        this.picker.setMinValue(0);
        this.picker.setMaxValue(values.length - 1);
        // The loop has no break, so if two entries were equal the later index would win. When
        // nothing matches, for example while selectedValue is still null, the wheel keeps its
        // initial position and selectedValue is left as it was. In that case onSave reports the
        // original value until the user scrolls.
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.equals(this.selectedValue, values[i])) {
                this.picker.setValue(i);
            }
        }
        this.picker.setOnValueChangedListener(new MyNumberPickerView.ValueChangedListener() {
            @Override
            public final void onValueChanged() {
                // The picker reports an index, so values[index] turns it back into the displayed
                // string that onSave will send.
                selectedValue = values[BreathTrainingTimeDialog.this.picker.getValue()];
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onSave(selectedValue);
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
