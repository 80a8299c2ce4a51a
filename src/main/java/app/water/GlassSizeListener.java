/*
 * Handles the glass-size dialog on the water screen. A saved value is parsed as a long, stored in
 * MMKV under water_glass_size_ml and applied to the activity, and then the dialog closes;
 * cancelling only closes it.
 */
package app.water;

import app.dialog.DialogResultCallback;
import app.dialog.WaterBottleSizeDialog;

import com.zalvonex.ratatrack.daykeep.water.WaterActivity;
import com.tencent.mmkv.MMKV;

public final class GlassSizeListener implements DialogResultCallback {
    public final WaterActivity activity;
    public final WaterBottleSizeDialog dialog;

    public GlassSizeListener(WaterActivity activity, WaterBottleSizeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSave(String value) {
        // A value that is not a whole number makes parseLong throw before anything is stored or
        // the dialog is dismissed.
        activity.glassSizeMl = Long.parseLong(value);
        MMKV.defaultMMKV().encode("water_glass_size_ml", activity.glassSizeMl);
        activity.applyGlassSize(activity.glassSizeMl);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
