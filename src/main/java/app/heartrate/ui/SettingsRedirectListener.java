/*
 * Callback for the camera dialog: confirming dismisses the dialog and leaves for the system
 * settings screen, and cancelling only dismisses it.
 */
package app.heartrate.ui;

import android.content.Intent;
import android.net.Uri;

import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

import app.dialog.CameraDialog;
import app.dialog.ConfirmCallback;

public final class SettingsRedirectListener implements ConfirmCallback {
    public SettingsRedirectListener(final MeasureActivity activity, final CameraDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final MeasureActivity activity;
    public final CameraDialog dialog;

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // Open this app's details page in the system settings
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The screen is started for a result with request code 12, so the activity's result
        // handling can recognize the return from settings.
        activity.startActivityForResult(intent, 12);
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
