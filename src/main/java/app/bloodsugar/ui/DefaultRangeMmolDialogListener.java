/*
 * Callback for the dialog shown when the unit is not mg/dL: cancel closes it, and save refreshes
 * the activity's range labels before closing.
 */
package app.bloodsugar.ui;

import app.dialog.BsEditDialog;
import app.dialog.DialogResultCallback;

import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditStateRangeActivity;

/** Handles the callbacks of the range dialog shown for the other unit. */
public final class DefaultRangeMmolDialogListener implements DialogResultCallback {
    public final BloodSugarEditStateRangeActivity activity;
    public final BsEditDialog dialog;

    public DefaultRangeMmolDialogListener(BloodSugarEditStateRangeActivity activity, BsEditDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }

    @Override
    public final void onSave(String result) {
        // The result argument goes unused, and the refresh runs before dismiss, in the same order
        // as the mg/dL listener.
        activity.updateRangeLabels();
        dialog.dismiss();
    }
}
