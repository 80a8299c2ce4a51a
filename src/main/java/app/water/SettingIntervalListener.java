/*
 * Handles the reminder-interval dialog on the water settings screen. The chosen value is kept as a
 * string key, stored under WATER_NOTIFICATION_INTERVAL and shown as its localized text before the
 * dialog closes.
 */
package app.water;

import ads.util.BsResultUtils;

import com.zalvonex.ratatrack.daykeep.water.WaterSettingActivity;
import com.tencent.mmkv.MMKV;

import app.dialog.SaveChangesCallback;
import app.dialog.WaterIntervalDialog;

public final class SettingIntervalListener implements SaveChangesCallback {
    public final WaterSettingActivity activity;
    public final WaterIntervalDialog dialog;

    public SettingIntervalListener(WaterSettingActivity activity, WaterIntervalDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSave(String value) {
        // WaterReminderReceiver reads this same stored key to space its alarms; for example
        // every_3_hour means three hours.
        activity.interval = value;
        MMKV.defaultMMKV().encode("WATER_NOTIFICATION_INTERVAL", activity.interval);
        activity.intervalView.setText(BsResultUtils.getLocalizedText(activity, activity.interval));
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onDismiss() {}
}
