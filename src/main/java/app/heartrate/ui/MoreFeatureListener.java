/*
 * Handles the choices of MoreFeatureDialog shown from the heart rate edit screen. Blood sugar,
 * blood pressure and medication each open their add or edit screen with a back extra of "measure"
 * and count the transition for interstitial ads. Each then logs a general and an HR-prefixed click
 * event, dismisses the dialog and finishes the edit screen. Cancel logs one event and leaves
 * through finishWithAd.
 */
package app.heartrate.ui;

import android.content.Intent;

import app.ads.ActivityTransition;
import app.common.FirebaseUtil;
import app.dialog.MoreFeatureDialog;

import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditDataActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;

public final class MoreFeatureListener implements MoreFeatureDialog.FeatureListener {
    public final HeartRateDataEditActivity activity;
    public final MoreFeatureDialog dialog;

    public MoreFeatureListener(HeartRateDataEditActivity heartRateDataEditActivity, MoreFeatureDialog moreFeatureDialog) {
        this.activity = heartRateDataEditActivity;
        this.dialog = moreFeatureDialog;
    }

    /**
     * Empty: choosing heart rate from this screen leaves the dialog open and the screen unchanged.
     */
    @Override // app.dialog.MoreFeatureDialog.FeatureListener
    public final void onHeartRate() {
    }

    @Override // app.dialog.MoreFeatureDialog.FeatureListener
    public final void onBloodSugar() {
        Intent intent = new Intent(activity, BloodSugarEditDataActivity.class);
        intent.putExtra("type", "new");
        intent.putExtra("back", "measure");
        activity.startActivity(intent);
        // Counts the screen change; every inter_count_limit-th one shows an interstitial ad.
        ActivityTransition.showInterAds(activity);
        FirebaseUtil.logClickEvent("MoreFeature_bloodsugar");
        FirebaseUtil.logClickEvent("HR_MoreFeature_bloodsugar");
        // Dismissed before finish(), so the dialog closes together with the screen it belongs to.
        dialog.dismiss();
        activity.finish();
    }

    @Override // app.dialog.MoreFeatureDialog.FeatureListener
    public final void onBloodPressure() {
        Intent intent = new Intent(activity, BloodPressureEditDataActivity.class);
        intent.putExtra("type", "new");
        intent.putExtra("back", "measure");
        activity.startActivity(intent);
        ActivityTransition.showInterAds(activity);
        FirebaseUtil.logClickEvent("MoreFeature_bloodpressure");
        FirebaseUtil.logClickEvent("HR_MoreFeature_bloodpressure");
        dialog.dismiss();
        activity.finish();
    }

    @Override // app.dialog.MoreFeatureDialog.FeatureListener
    public final void onMedication() {
        Intent intent = new Intent(activity, MedicationAddActivity.class);
        // Medication gets a from extra of "add" in place of the type "new" extra that the other
        // two screens receive.
        intent.putExtra("from", "add");
        intent.putExtra("back", "measure");
        activity.startActivity(intent);
        ActivityTransition.showInterAds(activity);
        FirebaseUtil.logClickEvent("MoreFeature_MedReminder");
        FirebaseUtil.logClickEvent("HR_MoreFeature_MedReminder");
        dialog.dismiss();
        activity.finish();
    }

    @Override // app.dialog.MoreFeatureDialog.FeatureListener
    public final void onCancel() {
        FirebaseUtil.logClickEvent("MoreFeature_cancel");
        dialog.dismiss();
        // Unlike the feature choices, cancel starts no new screen and logs no HR-prefixed event,
        // and it closes the edit screen through finishWithAd instead of finish.
        activity.finishWithAd();
    }
}
