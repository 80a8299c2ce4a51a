/*
 * Puts a blood-sugar range dialog back to suggested limits once the user confirms in a
 * ResetToSuggestDialog. Each click builds a new confirmation dialog. Its confirm path picks one of
 * three limit sets by the owner's stateKey and writes them into the owner's inputs and boundary
 * views. It then restyles the three inputs and turns save back on. Each limit is written twice, as
 * the end of one band and the start of the next, so adjacent bands meet with no gap. Cancel only
 * closes the confirmation dialog and leaves the owner's values as they were.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;

public final class BsRangeResetClickListener implements View.OnClickListener {
    /**
     * The range dialog whose stateKey chooses the suggested set and whose fields receive it.
     */
    public final BsRangeDialog owner;

    @Override
    public final void onClick(View view) {
        // A fresh dialog is made on every click, and the callback below captures it so that either
        // button can dismiss it.
        final ResetToSuggestDialog dialog = new ResetToSuggestDialog(this.owner.getContext());
        dialog.callback = new ConfirmCallback() {
            @Override
            public final void onConfirm() {

                // TextUtils.equals accepts a null stateKey, which then falls through to the
                // default set in the else branch.
                if (TextUtils.equals(BsRangeResetClickListener.this.owner.stateKey, "bs_state_after_a_meal_1h")) {
                    // One-hour set: low ends and normal starts at 72, normal ends and pre-diabetes
                    // starts at 140, and pre-diabetes ends and diabetes starts at 153.
                    BsRangeResetClickListener.this.owner.lowInput.setText("72");
                    BsRangeResetClickListener.this.owner.normalStartView.setText("72");
                    BsRangeResetClickListener.this.owner.normalEndInput.setText("140");
                    BsRangeResetClickListener.this.owner.preDiabetesStartView.setText("140");
                    BsRangeResetClickListener.this.owner.preDiabetesEndView.setText("153");
                    BsRangeResetClickListener.this.owner.diabetesInput.setText("153");
                } else if (TextUtils.equals(BsRangeResetClickListener.this.owner.stateKey, "bs_state_after_a_meal_2h")) {
                    // Two-hour set: the boundaries are 72, 85 and 126.
                    BsRangeResetClickListener.this.owner.lowInput.setText("72");
                    BsRangeResetClickListener.this.owner.normalStartView.setText("72");
                    BsRangeResetClickListener.this.owner.normalEndInput.setText("85");
                    BsRangeResetClickListener.this.owner.preDiabetesStartView.setText("85");
                    BsRangeResetClickListener.this.owner.preDiabetesEndView.setText("126");
                    BsRangeResetClickListener.this.owner.diabetesInput.setText("126");
                } else {
                    // Any other key, including null, gets the default boundaries 72, 99 and 126.
                    BsRangeResetClickListener.this.owner.lowInput.setText("72");
                    BsRangeResetClickListener.this.owner.normalStartView.setText("72");
                    BsRangeResetClickListener.this.owner.normalEndInput.setText("99");
                    BsRangeResetClickListener.this.owner.preDiabetesStartView.setText("99");
                    BsRangeResetClickListener.this.owner.preDiabetesEndView.setText("126");
                    BsRangeResetClickListener.this.owner.diabetesInput.setText("126");
                }
                // All three editable inputs get the pink background, and save is enabled because
                // each input now holds an integer BsRangeSaveClickListener can parse.
                BsRangeResetClickListener.this.owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                BsRangeResetClickListener.this.owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                BsRangeResetClickListener.this.owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                owner.setSaveEnabled(true);
                dialog.dismiss();
            }

            @Override
            public final void onCancel() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    public BsRangeResetClickListener(BsRangeDialog dialog) {
        super();
        this.owner = dialog;
    }
}
