/*
 * Handles the daily-goal dialog on the main water screen. Saving parses the value, stores it under
 * water_goal_ml, rewrites both the target label and the chart label with the formatted goal,
 * underlines both and calls updateWaveLevel before closing the dialog. Cancelling only closes the
 * dialog.
 */
package app.water;

import app.common.MedicationUtils;
import app.dialog.DialogResultCallback;
import app.dialog.WaterDailyGoalDialog;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;
import com.tencent.mmkv.MMKV;

import java.util.Locale;

public final class WaterGoalListener implements DialogResultCallback {
    public final WaterActivity activity;
    public final WaterDailyGoalDialog dialog;

    public WaterGoalListener(WaterActivity activity, WaterDailyGoalDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSave(String value) {
        activity.goalMl = Long.parseLong(value);
        MMKV.defaultMMKV().encode("water_goal_ml", activity.goalMl);
        // The goal and the ml text are joined into one string first, so the water_target format
        // receives them as a single text argument.
        activity.targetText.setText(String.format(Locale.ENGLISH, activity.getString(R.string.water_target), activity.goalMl + activity.getString(R.string.ml)));
        activity.chartTargetText.setText(String.format(Locale.ENGLISH, activity.getString(R.string.water_target), activity.goalMl + activity.getString(R.string.ml)));
        // Each label is read back after its setText, so the underline covers the new goal text on
        // both labels.
        MedicationUtils.setUnderlineText(activity.targetText, activity.targetText.getText().toString());
        MedicationUtils.setUnderlineText(activity.chartTargetText, activity.chartTargetText.getText().toString());
        activity.updateWaveLevel();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
