/*
 * Click listener that builds a new PopupDialog on every tap, so no dialog state carries over from
 * one tap to the next.
 */
package app.bloodsugar.ui;

import android.view.View;

import app.dialog.PopupDialog;

import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditStateRangeActivity;

/** Shows a popup dialog that is dismissed from either callback. */
public final class RangeHelpClickListener implements View.OnClickListener {
    public final BloodSugarEditStateRangeActivity activity;

    public RangeHelpClickListener(BloodSugarEditStateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PopupDialog dialog = new PopupDialog(activity);
        // The listener must hold this same dialog instance, so it is created after the dialog and
        // set before show.
        dialog.listener = new DialogDismissListener(dialog);
        dialog.show();
    }
}
