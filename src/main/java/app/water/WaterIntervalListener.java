/*
 * Handles the interval dialog on the main water screen. A saved choice is kept on the activity and
 * stored in MMKV under WATER_NOTIFICATION_INTERVAL, then the dialog closes; cancelling closes it,
 * and dismissal does nothing.
 */
package app.water;

import app.dialog.SaveChangesCallback;
import app.dialog.WaterIntervalDialog;

import com.zalvonex.ratatrack.daykeep.water.WaterActivity;
import com.tencent.mmkv.MMKV;

public final class WaterIntervalListener implements SaveChangesCallback {
    public final WaterActivity activity;
    public final WaterIntervalDialog dialog;

    public WaterIntervalListener(WaterActivity activity, WaterIntervalDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSave(String value) {
        activity.reminderInterval = value;
        // No label is refreshed here; the receiver reads the new key the next time it fires.
        MMKV.defaultMMKV().encode("WATER_NOTIFICATION_INTERVAL", activity.reminderInterval);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onDismiss() {}
}
