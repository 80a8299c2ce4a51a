/*
 * Handles a BsEditDialog reset click by first asking for confirmation in a new
 * ResetToSuggestDialog. Cancelling only closes the confirmation. Confirming refills the six range
 * views with fixed decimal text chosen by the dialog's stateKey, gives the three editable boxes a
 * pink background, enables Save, and then closes the confirmation. The BsEditDialog itself stays
 * open, so the values are stored only if the user then saves.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;

/**
 * Click listener that asks to reset blood sugar ranges to suggested values
 */
public final class BsEditResetClickListener implements View.OnClickListener {
    /** Parent dialog that contains the range inputs */
    public final BsEditDialog dialog;

    /**
     * Constructor
     * @param dialog BsEditDialog instance
     */
    public BsEditResetClickListener(BsEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A new confirmation dialog is built on each click, and the anonymous callback below
        // closes over it.
        ResetToSuggestDialog confirmDialog = new ResetToSuggestDialog(dialog.getContext());
        confirmDialog.callback = new ConfirmCallback() {
            @Override
            public final void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public final void onConfirm() {
                BsEditDialog bsEditDialog = dialog;
                // Each range starts where the previous one ends. For example, after one hour 7.8
                // ends normal and starts pre-diabetes. The text is decimal because
                // BsEditSaveClickListener reads these boxes with Double.parseDouble.
                if (TextUtils.equals(bsEditDialog.stateKey, "bs_state_after_a_meal_1h")) {
                    bsEditDialog.lowInput.setText("4.0");
                    bsEditDialog.normalStartView.setText("4.0");
                    bsEditDialog.normalEndInput.setText("7.8");
                    bsEditDialog.preDiabetesStartView.setText("7.8");
                    bsEditDialog.preDiabetesEndView.setText("8.5");
                    bsEditDialog.diabetesInput.setText("8.5");
                } else {
                    if (TextUtils.equals(bsEditDialog.stateKey, "bs_state_after_a_meal_2h")) {
                        bsEditDialog.lowInput.setText("4.0");
                        bsEditDialog.normalStartView.setText("4.0");
                        bsEditDialog.normalEndInput.setText("4.7");
                        bsEditDialog.preDiabetesStartView.setText("4.7");
                        bsEditDialog.preDiabetesEndView.setText("7.0");
                        bsEditDialog.diabetesInput.setText("7.0");
                    } else {
                        // Any other stateKey, null included, falls back to this set, since
                        // TextUtils.equals returns false for every unmatched key.
                        bsEditDialog.lowInput.setText("4.0");
                        bsEditDialog.normalStartView.setText("4.0");
                        bsEditDialog.normalEndInput.setText("5.5");
                        bsEditDialog.preDiabetesStartView.setText("5.5");
                        bsEditDialog.preDiabetesEndView.setText("7.0");
                        bsEditDialog.diabetesInput.setText("7.0");
                    }
                }
                // Only the three boxes that BsEditSaveClickListener reads are restyled; the start
                // and end views only get new text.
                bsEditDialog.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                bsEditDialog.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                bsEditDialog.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                // Save is enabled so the refilled values can be stored without the user editing a
                // box first.
                bsEditDialog.setSaveEnabled(true);
                // The confirmation closes only after the fields and the Save state are updated.
                confirmDialog.dismiss();
            }
         };
         confirmDialog.show();
    }
}
