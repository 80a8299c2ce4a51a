/*
 * Handles the daily-goal dialog on the water settings screen: it parses the saved value, stores it
 * under water_goal_ml, shows it with the ml suffix as underlined text and closes the dialog;
 * cancelling only closes it.
 */
package app.water;

import app.common.MedicationUtils;
import app.dialog.DialogResultCallback;
import app.dialog.WaterDailyGoalDialog;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.water.WaterSettingActivity;
import com.tencent.mmkv.MMKV;

public final class SettingGoalListener implements DialogResultCallback {
    public final WaterSettingActivity activity;
    public final WaterDailyGoalDialog dialog;

    public SettingGoalListener(WaterSettingActivity activity, WaterDailyGoalDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSave(String value) {
        activity.waterGoal = Long.parseLong(value);
        MMKV.defaultMMKV().encode("water_goal_ml", activity.waterGoal);
        // Goal and unit are joined with nothing between them, so a goal of 2000 shows 2000
        // followed directly by the R.string.ml text.
        activity.waterTargetText.setText(activity.waterGoal + activity.getString(R.string.ml));
        // Underlining reads back the text just set, so it has to run after setText.
        MedicationUtils.setUnderlineText(activity.waterTargetText, activity.waterTargetText.getText().toString());
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
