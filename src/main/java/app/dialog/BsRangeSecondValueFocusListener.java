/*
 * Handles focus changes on the normal-range end input of BsRangeDialog, working like the low-field
 * listener. On focus gain it first compares the value with diabetes and then with low. It colours
 * the inputs and enables Save only when low < normalEnd < diabetes. On focus loss, empty input
 * gets a default chosen by the owner's stateKey. Values of 18 or less become 18 and values of 630
 * or more become 630, and in both clamped cases Save is off. Kept or replaced text is copied to
 * preDiabetesStartView, and the reset control's visibility is updated last.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;

public final class BsRangeSecondValueFocusListener implements View.OnFocusChangeListener {
   /**
    * The dialog whose fields are read and written on every focus change.
    */
   public final BsRangeDialog owner;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String input = owner.normalEndInput.getText().toString();

        if (hasFocus) {
            if (!TextUtils.isEmpty(input)) {
                int high= BsRangeDialog.parseValue(owner,input);
                // Diabetes is compared first, so a value that is both ≥ diabetes and ≤ low gets
                // the diabetes colouring only.
                if (high  >= Integer.parseInt(owner.diabetesInput.getText().toString())) {
                    owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                } else if (high > Integer.parseInt(owner.lowInput.getText().toString())) {
                    owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    // All in order, e.g. 72 < 99 < 126; the return keeps the disable below from
                    // running.
                    owner.setSaveEnabled(true);
                    return;
                } else {
                    owner.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                }
            }

            // Reached for empty input and for either ordering failure on focus gain.
            owner.setSaveEnabled(false);
        } else {
            if (TextUtils.isEmpty(input)) {
                String defaultValue;
                // TextUtils.equals tolerates a null stateKey; any key other than the two meal
                // states, including null, falls to 99.
                if (TextUtils.equals(owner.stateKey, "bs_state_after_a_meal_1h")) {
                    defaultValue = "140";
                    owner.normalEndInput.setText(defaultValue);
                    owner.preDiabetesStartView.setText(defaultValue);
                } else if (TextUtils.equals(owner.stateKey, "bs_state_after_a_meal_2h")) {
                    defaultValue = "85";
                    owner.normalEndInput.setText(defaultValue);
                    owner.preDiabetesStartView.setText(defaultValue);
                } else {
                    defaultValue = "99";
                    owner.normalEndInput.setText(defaultValue);
                    owner.preDiabetesStartView.setText(defaultValue);
                }
                owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                // Like a typed value, the default must lie above low and below diabetes.
                int defaultNormal = Integer.parseInt(defaultValue);
                // Example: low 72, default 99 and diabetes 126 enable Save; for the one-hour
                // state, 140 needs diabetes above 140.
                owner.setSaveEnabled(Integer.parseInt(owner.lowInput.getText().toString()) < defaultNormal
                        && defaultNormal < Integer.parseInt(owner.diabetesInput.getText().toString()));
            } else if (BsRangeDialog.parseValue(owner,input) <= 18) {
                // Unlike the low field, 18 itself counts as too small here and is rewritten; Save
                // goes off unconditionally.
                owner.normalEndInput.setText("18");
                owner.preDiabetesStartView.setText("18");
                owner.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                owner.setSaveEnabled(false);
            } else if (BsRangeDialog.parseValue(owner,input) < 630) {
                // The typed value is mirrored into the pre-diabetes start label before the order
                // checks, even when they fail.
                owner.preDiabetesStartView.setText(owner.normalEndInput.getText().toString());
                // Example: input 130 against diabetes 126 turns that pair brown and disables Save.
                if (BsRangeDialog.parseValue(owner,input) >= Integer.parseInt(owner.diabetesInput.getText().toString())) {
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.setSaveEnabled(false);
                } else if (BsRangeDialog.parseValue(owner,input) > Integer.parseInt(owner.lowInput.getText().toString())) {
                    // Example: input 110 with low 72 and diabetes 126 passes both checks and
                    // enables Save.
                    owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.setSaveEnabled(true);
                } else {
                    owner.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.setSaveEnabled(false);
                }
            } else {
                // At 630 or above the value is forced to 630; the low input's background is not
                // touched in this branch.
                owner.normalEndInput.setText("630");
                owner.preDiabetesStartView.setText("630");
                owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                owner.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                owner.setSaveEnabled(false);
            }

            // Runs after every blur branch, so the reset control always reflects the values just
            // written.
            BsRangeDialog.setResetHidden(owner, owner.allValuesNormal());
        }
    }

    /**
     * Keeps the dialog reference that all later focus callbacks depend on.
     */
    public BsRangeSecondValueFocusListener(BsRangeDialog owner) {
        this.owner = owner;
    }
}
