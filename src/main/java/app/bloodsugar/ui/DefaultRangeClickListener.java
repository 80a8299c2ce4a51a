/*
 * Click listener on the edit-state-range screen that opens a dialog for the default state's range,
 * choosing the dialog class by the activity's current unit.
 */
package app.bloodsugar.ui;

import android.text.TextUtils;
import android.view.View;

import app.dialog.BsEditDialog;
import app.dialog.BsRangeDialog;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditStateRangeActivity;

/** Opens the unit-specific input dialog. */
public final class DefaultRangeClickListener implements View.OnClickListener {
    public final BloodSugarEditStateRangeActivity activity;

    public DefaultRangeClickListener(BloodSugarEditStateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // An exact match with the mg/dL resource string gets BsRangeDialog; any other unit, null
        // included, gets BsEditDialog.
        if (TextUtils.equals(activity.unit, activity.getString(R.string.mg_dl))) {
            String unit = activity.unit;
            BsRangeDialog dialog = new BsRangeDialog(activity);
            // Both branches set up the dialog the same way, with the fixed key bs_state_default,
            // the unit and the activity's shared rangeResults, and then attach a listener that
            // refreshes the activity's labels on save.
            dialog.stateKey = "bs_state_default";
            dialog.unit = unit;
            dialog.results = activity.rangeResults;
            dialog.callback = new DefaultRangeMgDialogListener(activity, dialog);
            dialog.show();
        } else {
            String unit = activity.unit;
            BsEditDialog dialog = new BsEditDialog(activity);
            dialog.stateKey = "bs_state_default";
            dialog.unit = unit;
            dialog.results = activity.rangeResults;
            dialog.callback = new DefaultRangeMmolDialogListener(activity, dialog);
            dialog.show();
        }
    }
}
