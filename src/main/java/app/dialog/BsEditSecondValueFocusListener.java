/*
 * Validates the normal-end field of the blood-sugar threshold dialog on focus changes, keeping it
 * strictly above low and below high. Gaining focus only recolours the three inputs and sets
 * whether saving is allowed. Losing focus clamps the text to 1 to 35, or refills an empty field
 * with a default chosen by the dialog's stateKey, copies the result into preDiabetesStartView and
 * may show the range popup. Brown marks inputs in a broken pair and pink the ordered ones, and
 * each focus loss finishes by updating the reset control.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;

public final class BsEditSecondValueFocusListener implements View.OnFocusChangeListener
{
    /**
     * Shared dialog whose views this listener reads and changes; set only by the constructor.
     */
    public final BsEditDialog dialog;

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        String inputText = this.dialog.normalEndInput.getText().toString();

        if (hasFocus)
        {
            // 获得输入焦点
            if (!TextUtils.isEmpty(inputText))
            {
                // Normal at or above high is checked first, so when both pairs are broken, e.g.
                // low 6, normal 6, high 5, only normal and high turn brown.
                if (Double.parseDouble(inputText) >= Double.parseDouble(this.dialog.diabetesInput.getText().toString()))
                {
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                }
                else if (Double.parseDouble(inputText) <= Double.parseDouble(this.dialog.lowInput.getText().toString()))
                {
                    // Normal at or below low with high in order: low and normal turn brown while
                    // high stays pink.
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                }
                else
                {
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    // e.g. low 4.0, normal 5.5, high 7.0: all inputs turn pink, saving is enabled
                    // and the return skips the disable step.
                    this.dialog.setSaveEnabled(true);
                    return;
                }
            }

            // Reached for an empty field or any broken order.
            this.dialog.setSaveEnabled(false);
        }
        else
        {
            // 失去输入焦点
            // Text with no digit, such as "." alone, is no number and is handled as an empty field.
            if (inputText.matches(".*\\d.*"))
            {
                double value = Double.parseDouble(inputText);

                // 范围 1-35
                if (value <= 1.0)
                {
                    // The test is <=, so a typed 1 or 1.0 is also rewritten to "1.0" and refused,
                    // unlike the low field, which keeps an exact 1.
                    this.dialog.normalEndInput.setText("1.0");
                    this.dialog.preDiabetesStartView.setText("1.0");
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                    // Saving is off here whatever low and high hold.
                    this.dialog.setSaveEnabled(false);
                }
                else if (value >= 35.0)
                {
                    // Values of 35 or more become 35.0, and only normal and high turn brown.
                    this.dialog.normalEndInput.setText("35.0");
                    this.dialog.preDiabetesStartView.setText("35.0");
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                    TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                    this.dialog.setSaveEnabled(false);
                }
                else
                {
                    // In range, the typed text is copied as is into preDiabetesStartView, the
                    // label that starts the next band.
                    this.dialog.preDiabetesStartView.setText(this.dialog.normalEndInput.getText().toString());

                    // Same order of checks as on focus gain, high first and then low, and only the
                    // broken pair is recoloured brown.
                    if (Double.parseDouble(inputText) >= Double.parseDouble(this.dialog.diabetesInput.getText().toString()))
                    {
                        this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                        this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                        this.dialog.setSaveEnabled(false);
                    }
                    else if (Double.parseDouble(inputText) <= Double.parseDouble(this.dialog.lowInput.getText().toString()))
                    {
                        this.dialog.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                        this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                        this.dialog.setSaveEnabled(false);
                    }
                    else
                    {
                        this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                        this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                        this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                        // Both checks passed, e.g. low 4.0 < 6.1 < high 7.0, so every input turns
                        // pink and saving is enabled.
                        this.dialog.setSaveEnabled(true);
                    }
                }
            }
            else
            {
                String normalValue;

                // Defaults depend on the reading state: "bs_state_after_a_meal_1h" gives 7.8,
                // "bs_state_after_a_meal_2h" gives 4.7, and any other key, null included, gives
                // 5.5.
                if (TextUtils.equals(this.dialog.stateKey, "bs_state_after_a_meal_1h"))
                {
                    normalValue = "7.8";
                }
                else if (TextUtils.equals(this.dialog.stateKey, "bs_state_after_a_meal_2h"))
                {
                    normalValue = "4.7";
                }
                else
                {
                    normalValue = "5.5";
                }

                this.dialog.normalEndInput.setText(normalValue);
                // The default goes into both the input and the preDiabetesStartView label so they
                // agree.
                this.dialog.preDiabetesStartView.setText(normalValue);
                this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                // Like a typed value, the default must lie above low and below high.
                double defaultValue = Double.parseDouble(normalValue);
                // e.g. in the after-a-meal-2h state with low 4.0 and high 7.0, 4.0 < 4.7 < 7.0
                // enables saving; with low 5.0 it stays off.
                this.dialog.setSaveEnabled(Double.parseDouble(this.dialog.lowInput.getText().toString()) < defaultValue
                        && defaultValue < Double.parseDouble(this.dialog.diabetesInput.getText().toString()));
            }

            // Called last, so allValuesNormal sees the clamped or default text.
            BsEditDialog.setResetHidden(this.dialog, this.dialog.allValuesNormal());
        }
    }

    /**
     * Stores the dialog; the listener has no other state.
     */
    public BsEditSecondValueFocusListener(BsEditDialog dialog)
    {
        this.dialog = dialog;
    }
}
