/*
 * Handles focus changes on the diabetes-threshold input of BsRangeDialog. On focus gain it checks
 * diabetes against normalEnd and then normalEnd against low. It colours the inputs and enables
 * Save only when both comparisons hold. On focus loss, empty input takes a default by stateKey
 * (153 for the one-hour meal state, 126 otherwise). Values above 630 become 630 and values below
 * 18 become 18. The result is mirrored into preDiabetesEndView and Save is recomputed, and the
 * reset control's visibility is updated last.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;

public final class BsRangeThirdValueFocusListener implements View.OnFocusChangeListener {
    /**
     * The dialog this listener reads and updates; never reassigned.
     */
    public final BsRangeDialog owner;


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String input = owner.diabetesInput.getText().toString();
        if (hasFocus) {
            if (!TextUtils.isEmpty(input)) {
                int high = BsRangeDialog.parseValue(owner, input);
                // Checked first: a diabetes value not above normalEnd, e.g. 99 against 99, turns
                // that pair brown.
                if (high <= Integer.parseInt(owner.normalEndInput.getText().toString())) {
                    owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                } else if (Integer.parseInt(owner.normalEndInput.getText().toString()) > Integer.parseInt(owner.lowInput.getText().toString())) {
                    owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    // Both orders hold; returning skips the disable that follows.
                    owner.setSaveEnabled(true);
                    return;
                } else {
                    owner.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                }
            }
            // Reached for empty input and both ordering failures.
            owner.setSaveEnabled(false);
        } else {
            // Diabetes is kept only above normalEnd, and normalEnd only above low.
            int normalEnd = Integer.parseInt(owner.normalEndInput.getText().toString());
            // Computed before branching from fields this handler never writes, so every branch can
            // reuse it.
            boolean lowBelowNormal = Integer.parseInt(owner.lowInput.getText().toString()) < normalEnd;
            if (TextUtils.isEmpty(input)) {
                String defaultValue;
                // Null or unknown state keys get the 126 default, the same as the two-hour state.
                if (TextUtils.equals(owner.stateKey, "bs_state_after_a_meal_1h")) {
                    defaultValue = "153";
                    owner.preDiabetesEndView.setText(defaultValue);
                    owner.diabetesInput.setText(defaultValue);
                } else if (TextUtils.equals(owner.stateKey, "bs_state_after_a_meal_2h")) {
                    defaultValue = "126";
                    owner.preDiabetesEndView.setText(defaultValue);
                    owner.diabetesInput.setText(defaultValue);
                } else {
                    defaultValue = "126";
                    owner.preDiabetesEndView.setText(defaultValue);
                    owner.diabetesInput.setText(defaultValue);
                }
                owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                // Example: low 72, normalEnd 99 and default 126 enable Save; with normalEnd 140 in
                // the one-hour state, 140 < 153 still passes.
                owner.setSaveEnabled(lowBelowNormal && normalEnd < Integer.parseInt(defaultValue));
            } else if (BsRangeDialog.parseValue(owner, input) > 630) {
                // Only values strictly above 630 are clamped; 630 itself falls to the next branch
                // and is kept. Unlike the other fields, clamping here can still leave Save on.
                owner.preDiabetesEndView.setText("630");
                owner.diabetesInput.setText("630");
                owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                owner.setSaveEnabled(lowBelowNormal && normalEnd < 630);
            } else if (BsRangeDialog.parseValue(owner, input) >= 18) {
                // Mirrors the kept value into the pre-diabetes end label before checking its
                // order.
                owner.preDiabetesEndView.setText(owner.diabetesInput.getText().toString());
                // On blur diabetes is checked against normalEnd; low against normalEnd only
                // decides Save.
                if (BsRangeDialog.parseValue(owner, input) <= Integer.parseInt(owner.normalEndInput.getText().toString())) {
                    // Example: diabetes 95 against normalEnd 99 turns the pair brown and disables
                    // Save.
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.setSaveEnabled(false);
                } else {
                    // Diabetes is above normalEnd, so Save now depends only on low being below
                    // normalEnd.
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.setSaveEnabled(lowBelowNormal);
                }
            } else {
                // Values under 18 become 18, then Save is forced off whatever the other fields
                // hold.
                owner.preDiabetesEndView.setText("18");
                owner.diabetesInput.setText("18");
                owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                owner.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                owner.setSaveEnabled(false);
            }

            // Runs after each blur branch to refresh the reset control from the final values.
            BsRangeDialog.setResetHidden(owner, owner.allValuesNormal());
        }
    }

    /**
     * Binds the listener to its dialog; every callback dereferences owner.
     */
    public BsRangeThirdValueFocusListener(BsRangeDialog owner) {
        this.owner = owner;
    }
}
