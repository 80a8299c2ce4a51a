/*
 * Back arrow handler on the medication list. It passes the click straight to the activity's
 * onBackPressed, so the arrow behaves like the system back key.
 */
package app.medication.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;

public final class MedicationListBackListener implements View.OnClickListener {

    public final MedicationListActivity activity;

    public MedicationListBackListener(MedicationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
