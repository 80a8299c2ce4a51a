/*
 * Validates the high field of the blood-sugar threshold dialog on focus changes, keeping it
 * strictly above normal end while also checking that normal is above low. Gaining focus recolours
 * the three inputs and sets whether saving is allowed. Losing focus clamps the text to 1 to 35, or
 * refills an empty field with a stateKey-based default, copies the value into preDiabetesEndView
 * and may show the range popup. Brown marks the inputs of a broken pair and pink the ordered ones,
 * and the reset control is updated at the end of each focus loss.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;

public final class BsEditThirdValueFocusListener implements View.OnFocusChangeListener
{
    /**
     * Shared dialog whose views this listener reads and rewrites; set by the constructor.
     */
    public final BsEditDialog dialog;

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        String inputText = this.dialog.diabetesInput.getText().toString();

        if (hasFocus)
        {
            // 获得输入焦点
            if (!TextUtils.isEmpty(inputText))
            {
                // High at or below normal is checked first, so only normal and high turn brown
                // even when low is also out of order.
                if (Double.parseDouble(inputText) <= Double.parseDouble(this.dialog.normalEndInput.getText().toString()))
                {
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                }
                else if (Double.parseDouble(this.dialog.normalEndInput.getText().toString()) <= Double.parseDouble(this.dialog.lowInput.getText().toString()))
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
                    // e.g. 4.0 < 5.5 < 7.0: all inputs turn pink, saving is enabled and the return
                    // skips the disable step.
                    this.dialog.setSaveEnabled(true);
                    return;
                }
            }

            // Reached when the field is empty or a pair is broken.
            this.dialog.setSaveEnabled(false);
        }
        else
        {
            // 失去输入焦点
            // High is kept only above normal, and normal only above low.
            double normalEnd = Double.parseDouble(this.dialog.normalEndInput.getText().toString());
            // Computed once from the unchanged low and normal fields, so every branch below can
            // reuse it.
            boolean lowBelowNormal = Double.parseDouble(this.dialog.lowInput.getText().toString()) < normalEnd;
            // Text with no digit, such as "." alone, is no number and is handled as an empty field.
            if (inputText.matches(".*\\d.*"))
            {
                double value = Double.parseDouble(inputText);

                // 范围 1-35
                if (value > 35.0)
                {
                    // Only values strictly above 35 are clamped here, so an exact 35 passes to the
                    // in-range branch and is kept; preDiabetesEndView gets the same text as the
                    // input.
                    this.dialog.preDiabetesEndView.setText("35.0");
                    this.dialog.diabetesInput.setText("35.0");
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                    // 35 is a valid high whenever normal lies below it.
                    this.dialog.setSaveEnabled(lowBelowNormal && normalEnd < 35.0);
                }
                else if (value < 1.0)
                {
                    // Values below 1 become 1.0, normal and high turn brown, and saving is off.
                    this.dialog.preDiabetesEndView.setText("1.0");
                    this.dialog.diabetesInput.setText("1.0");
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                    TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                    this.dialog.setSaveEnabled(false);
                }
                else
                {
                    // In range, the typed text is copied as is into preDiabetesEndView.
                    this.dialog.preDiabetesEndView.setText(this.dialog.diabetesInput.getText().toString());

                    if (Double.parseDouble(inputText) <= Double.parseDouble(this.dialog.normalEndInput.getText().toString()))
                    {
                        this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                        this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                        this.dialog.setSaveEnabled(false);
                    }
                    else
                    {
                        this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                        this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                        // High is above normal, so saving depends only on low being below normal,
                        // e.g. low 4.0 and normal 5.5 give true.
                        this.dialog.setSaveEnabled(lowBelowNormal);
                    }
                }
            }
            else
            {
                String defaultValue;

                // The 1h state gives 8.5; the 2h state and any other key, null included, both give
                // 7.0.
                if (TextUtils.equals(this.dialog.stateKey, "bs_state_after_a_meal_1h"))
                {
                    defaultValue = "8.5";
                }
                else if (TextUtils.equals(this.dialog.stateKey, "bs_state_after_a_meal_2h"))
                {
                    defaultValue = "7.0";
                }
                else
                {
                    defaultValue = "7.0";
                }

                this.dialog.preDiabetesEndView.setText(defaultValue);
                this.dialog.diabetesInput.setText(defaultValue);
                this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                // e.g. low 4.0, normal 5.5 and default 7.0 give true; normal 7.2 gives false since
                // 7.0 is not above it.
                this.dialog.setSaveEnabled(lowBelowNormal && normalEnd < Double.parseDouble(defaultValue));
            }

            // Called last, so allValuesNormal sees the rewritten text.
            BsEditDialog.setResetHidden(this.dialog, this.dialog.allValuesNormal());
        }
    }

    /**
     * Stores the dialog; the listener has no other state.
     */
    public BsEditThirdValueFocusListener(BsEditDialog dialog)
    {
        this.dialog = dialog;
    }
}
