/*
 * Bottom-anchored wheel dialog for choosing one of eight measurement states. keys and values are
 * parallel arrays, so the wheel index maps straight to the stored key. selectedKey is seeded by
 * the caller, synced to the wheel's starting value, and updated on every wheel change. Save and
 * Cancel only call the callback and leave dismissal to it.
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
import app.util.DialogWindowUtils;

/**
 * Bottom-sheet wheel picker for one blood sugar measurement state; reports the chosen key through
 * DialogResultCallback.
 */
public final class BsStatePickerDialog extends Dialog {

    public ImageView cancelButton;
    public TextView saveButton;
    public com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView picker;
    public DialogResultCallback listener;
    /**
     * Set by the caller before show() to choose the wheel's starting position.
     */
    public String selectedKey;

    public BsStatePickerDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bs_state_select);
        Window window = this.getWindow();
        // Full width, content height, pinned to the bottom of the screen.
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        // Must line up index for index with values. For example, wheel index 1 shows the fasting
        // label and saves bs_state_fasting. Unlike BsFilterDialog, there is no all-types key here.
        String[] keys = new String[]{"bs_state_default", "bs_state_fasting", "bs_state_before_a_meal", "bs_state_after_a_meal_1h", "bs_state_after_a_meal_2h", "bs_state_asleep", "bs_state_before_exercise", "bs_state_after_exercise"};
        String[] values = new String[]{this.getContext().getString(R.string.bs_state_default), this.getContext().getString(R.string.bs_state_fasting), this.getContext().getString(R.string.bs_state_before_a_meal), this.getContext().getString(R.string.bs_state_after_a_meal_1h), this.getContext().getString(R.string.bs_state_after_a_meal_2h), this.getContext().getString(R.string.bs_state_asleep), this.getContext().getString(R.string.bs_state_before_exercise), this.getContext().getString(R.string.bs_state_after_exercise)};

        cancelButton = (ImageView)this.findViewById(R.id.iv_cancel);
        saveButton = (TextView)this.findViewById(R.id.tv_save);
        picker = (com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView)this.findViewById(R.id.mpv_state);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onCancel();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    // If the wheel was never moved, this sends the key the wheel opened on.
                    listener.onSave(selectedKey);
                }
            }
        });
        this.picker.setDisplayedValues(values);
        this.picker.setWrapSelectorWheel(false);
        // The range 0 to 7 covers the eight entries, and with wrapping off the wheel stops at both
        // ends. The loop bound below and both arrays must change together with this range.
        this.picker.setMinValue(0);
        this.picker.setMaxValue(7);

        // An unknown or null selectedKey leaves the picker at its default value, whose key is then
        // taken as selectedKey.
        for(int i = 0; i < 8; ++i) {
            if (TextUtils.equals(this.selectedKey, keys[i])) {
                this.picker.setValue(i);
            }
        }
        selectedKey = keys[picker.getValue()];

        // The listener reads the value from the picker, not from a callback argument, so keys must
        // stay indexed the same way as the wheel.
        picker.setOnValueChangedListener(new com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged() {
                selectedKey = keys[picker.getValue()];

            }
        });
    }
}
