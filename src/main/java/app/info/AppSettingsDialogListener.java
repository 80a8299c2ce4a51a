/*
 * Handles the buttons of a CameraDialog for a MeasureFragment: cancel only dismisses the dialog,
 * while confirm dismisses it and opens the system app-details settings page through the fragment
 * with request code 12.
 */
package app.info;

import android.content.Intent;
import android.net.Uri;

import app.dialog.CameraDialog;
import app.dialog.ConfirmCallback;

/**
 * 应用权限设置对话框监听器
 */
public final class AppSettingsDialogListener implements ConfirmCallback {
    
    public final MeasureFragment host;
    
    public final CameraDialog dialog;
    
    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
    
    @Override
    public final void onConfirm() {
        this.dialog.dismiss();
        // Needs the fragment attached, because getActivity() supplies the package name for the
        // package: URI that selects this app's page.
        this.host.startActivityForResult(new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").addCategory("android.intent.category.DEFAULT").setData(Uri.parse("package:".concat(String.valueOf(this.host.getActivity().getPackageName())))), 12);
    }
    
    public AppSettingsDialogListener(final MeasureFragment measureFragment, final CameraDialog dialog) {
        this.host = measureFragment;
        this.dialog = dialog;
    }
}
