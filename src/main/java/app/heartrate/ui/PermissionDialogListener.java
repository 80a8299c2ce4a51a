/*
 * Callbacks of the camera dialog on the start-measure screen: cancel closes the dialog and stops
 * through stopAndExit, and confirm sends the user to this app's system settings page.
 */
package app.heartrate.ui;

import android.content.Intent;
import android.net.Uri;

import com.zalvonex.ratatrack.daykeep.heartrate.StartMeasureActivity;

import app.dialog.CameraDialog;
import app.dialog.ConfirmCallback;

public final class PermissionDialogListener implements ConfirmCallback {
    public final StartMeasureActivity activity;
    public final CameraDialog dialog;

    public PermissionDialogListener(StartMeasureActivity startMeasureActivity, CameraDialog cameraDialog) {
        this.activity = startMeasureActivity;
        this.dialog = cameraDialog;
    }

    @Override // app.dialog.ConfirmCallback
    public final void onCancel() {
        dialog.dismiss();
        activity.stopAndExit();
    }

    @Override // app.dialog.ConfirmCallback
    public final void onConfirm() {
        // Open this app's system settings page
        dialog.dismiss();
        Intent intent = new Intent();
        // The action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
        // package: URI selects this app.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Request code 22 lets the activity recognise the return from settings in
        // onActivityResult.
        activity.startActivityForResult(intent, 22);
    }
}
