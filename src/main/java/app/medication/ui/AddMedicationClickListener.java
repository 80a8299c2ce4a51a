/*
 * Click handler on the medication list that logs an addNewMed click event, opens
 * MedicationAddActivity with the extra from set to add, and then calls
 * ActivityTransition.showInterAds.
 */
package app.medication.ui;

import android.content.Intent;
import android.view.View;

import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;

import app.ads.ActivityTransition;
import app.common.FirebaseUtil;

public final class AddMedicationClickListener implements View.OnClickListener {

    public final MedicationListActivity activity;

    public AddMedicationClickListener(MedicationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FirebaseUtil firebaseUtil = FirebaseUtil.FirebaseUtilHolder.instance;
        FirebaseUtil.logClickEvent("addNewMed");
        Intent intent = new Intent(this.activity, MedicationAddActivity.class);
        intent.putExtra("from", "add");
        this.activity.startActivity(intent);
        ActivityTransition.showInterAds(this.activity);
    }
}
