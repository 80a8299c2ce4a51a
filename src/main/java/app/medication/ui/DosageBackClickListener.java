/*
 * Back button handler for the dosage screen. It sets no result of its own, unlike
 * DosageSaveClickListener, which calls setResult before making the same onBackPressed call.
 */
package app.medication.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.medication.DosageAndUnitActivity;

public final class DosageBackClickListener implements View.OnClickListener {

    public final DosageAndUnitActivity activity;

    public DosageBackClickListener(DosageAndUnitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
