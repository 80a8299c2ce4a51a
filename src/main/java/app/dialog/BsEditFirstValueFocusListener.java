/*
 * Validates the low field of a blood-sugar threshold dialog whenever it gains or loses focus,
 * keeping low, normal end and high in strictly rising order. On focus gain it only recolours the
 * three inputs and sets whether saving is allowed. On focus loss it also clamps the text to the 1
 * to 35 range or refills an emptied field, copies the result into normalStartView, and may show a
 * range popup. Inputs in a pair that breaks the order get the brown background and ordered ones
 * get pink. Each focus loss ends by updating the dialog's reset control.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;

public final class BsEditFirstValueFocusListener implements View.OnFocusChangeListener
{
    /**
     * Dialog whose inputs, labels and save and reset state this listener reads and rewrites; set
     * once by the constructor.
     */
    public final BsEditDialog dialog;

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        String inputText = this.dialog.lowInput.getText().toString();

        if (hasFocus)
        {
            // 获得输入焦点
            if (!TextUtils.isEmpty(inputText))
            {
                // Low at or above normal end breaks the first pair, so the low and normal inputs
                // turn brown while high stays pink; the next branch checks normal against high.
                if (Double.parseDouble(inputText) >= Double.parseDouble(this.dialog.normalEndInput.getText().toString()))
                {
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                }
                else if (Double.parseDouble(this.dialog.normalEndInput.getText().toString()) >= Double.parseDouble(this.dialog.diabetesInput.getText().toString()))
                {
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                }
                else
                {
                    // All three are in order, e.g. 4.0 < 5.5 < 7.0: every input turns pink, saving
                    // is enabled and the return skips the disabling step below.
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.setSaveEnabled(true);
                    return;
                }
            }

            // Reached when low is empty or either pair is out of order, so saving stays off until
            // the fields are ordered.
            this.dialog.setSaveEnabled(false);
        }
        else
        {
            // 失去输入焦点
            // Low is kept only below normal, and normal only below high.
            double normalEnd = Double.parseDouble(this.dialog.normalEndInput.getText().toString());
            // Both values are read before low's text is looked at, so each branch below can decide
            // saving from low plus this normal-below-high check.
            boolean normalBelowHigh = normalEnd < Double.parseDouble(this.dialog.diabetesInput.getText().toString());
            // Text with no digit, such as "." alone, is no number and is handled as an empty field.
            if (inputText.matches(".*\\d.*"))
            {
                double value = Double.parseDouble(inputText);

                // 范围 1-35
                if (value < 1.0)
                {
                    // A value under 1 is raised to 1.0, and the same text goes into
                    // normalStartView so the label that starts the normal band matches low.
                    this.dialog.lowInput.setText("1.0");
                    this.dialog.normalStartView.setText("1.0");
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                    // Saving needs the clamped 1.0 to sit under normal and normal under high:
                    // normal 5.5 with high 7.0 gives true, while normal 1.0 gives false.
                    this.dialog.setSaveEnabled(1.0 < normalEnd && normalBelowHigh);
                }
                else if (value >= 35.0)
                {
                    // Values of 35 or more become 35.0; only low and normal are recoloured brown,
                    // and the high input keeps its current background.
                    this.dialog.lowInput.setText("35.0");
                    this.dialog.normalStartView.setText("35.0");
                    this.dialog.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                    // Saving is turned off in this case whatever normal and high hold.
                    this.dialog.setSaveEnabled(false);
                }
                else
                {
                    // Within range the typed text is copied unchanged into normalStartView, e.g.
                    // "4.2" stays "4.2".
                    this.dialog.normalStartView.setText(this.dialog.lowInput.getText().toString());

                    // inputText still equals low's text here, since nothing in this branch has
                    // rewritten it.
                    if (Double.parseDouble(inputText) >= Double.parseDouble(this.dialog.normalEndInput.getText().toString()))
                    {
                        this.dialog.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                        this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                        this.dialog.setSaveEnabled(false);
                    }
                    else
                    {
                        this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                        this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                        // With low under normal, saving depends only on normal being under high,
                        // as computed before any text changed.
                        this.dialog.setSaveEnabled(normalBelowHigh);
                    }
                }
            }
            else
            {
                // An emptied low field is refilled with 4.0, valid only below normal.
                this.dialog.lowInput.setText("4.0");
                this.dialog.normalStartView.setText("4.0");
                this.dialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                this.dialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                this.dialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                TopPopupHelper.showTopPopup(this.dialog.activity, this.dialog.getContext().getString(R.string.bs_mo_reasonable_range));
                // e.g. normal 5.5 and high 7.0 give true; normal 3.9 gives false because the
                // refilled 4.0 is not below it.
                this.dialog.setSaveEnabled(4.0 < normalEnd && normalBelowHigh);
            }

            // Runs after every rewrite in this branch, so allValuesNormal sees the clamped or
            // refilled text before the reset control is updated.
            BsEditDialog.setResetHidden(this.dialog, this.dialog.allValuesNormal());
        }
    }

    /**
     * Keeps the dialog for later focus events; the listener holds no other state.
     */
    public BsEditFirstValueFocusListener(BsEditDialog dialog)
    {
        this.dialog = dialog;
    }
}
