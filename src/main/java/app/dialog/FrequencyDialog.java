/*
 * Bottom-sheet number picker for choosing a medication frequency as text, starting at the caller's
 * frequency. The picker shows the labels from BsResultUtils.getDisplayedValues(4, 20) and writes
 * the chosen label back into frequency. The next button hands frequency to the result callback's
 * onSave, and the close icon reports onCancel. Neither button dismisses the dialog.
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

import ads.util.BsResultUtils;
import app.util.DialogWindowUtils;

public final class FrequencyDialog extends Dialog {
    public MyNumberPickerView frequencyPicker;
    public ImageView closeButton;
    public TextView nextButton;
    public DialogResultCallback listener;
    /**
     * Decimal text set by the caller before showing; the same field is what next reports.
     */
    public String frequency;

    public FrequencyDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_medication_frequency);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        this.frequencyPicker = (MyNumberPickerView) findViewById(R.id.mpv_water_bottle);
        this.nextButton = (TextView) findViewById(R.id.tv_next);
        this.closeButton = (ImageView) findViewById(R.id.iv_cancel);
        // An empty value or one below 4 becomes "4", while larger numbers pass unchanged. Text
        // that is not a number makes parseInt throw NumberFormatException here.
        if (TextUtils.isEmpty(this.frequency) || Integer.parseInt(this.frequency) < 4) {
            this.frequency = "4";
        }
        String[] values = BsResultUtils.getDisplayedValues(4, 20);
        this.frequencyPicker.setDisplayedValues(values);
        // With wrapping off, the wheel stops at the ends instead of jumping from the last label
        // back to the first.
        this.frequencyPicker.setWrapSelectorWheel(false);
        this.frequencyPicker.setMinValue(0);
        // Picker values run from 0 to the last label index, so a picker value maps straight to
        // values[value].
        this.frequencyPicker.setMaxValue(values.length - 1);
        // The starting position is the label whose text equals frequency. If none matches,
        // setValue is never called: the picker keeps its default position, and frequency keeps its
        // old text until the user scrolls.
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.equals(this.frequency, values[i])) {
                this.frequencyPicker.setValue(i);
            }
        }
        this.frequencyPicker.setOnValueChangedListener(new MyNumberPickerView.ValueChangedListener() {
            public final void onValueChanged() {
                // Only scrolling updates frequency; if the user never moves the wheel, next
                // reports the initial, possibly clamped, value.
                FrequencyDialog.this.frequency = values[FrequencyDialog.this.frequencyPicker.getValue()];
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DialogResultCallback frequencyCallback = FrequencyDialog.this.listener;
                if (frequencyCallback != null) {
                    frequencyCallback.onSave(FrequencyDialog.this.frequency);
                }
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DialogResultCallback frequencyCallback = FrequencyDialog.this.listener;
                if (frequencyCallback != null) {
                    frequencyCallback.onCancel();
                }
            }
        });
    }
}
