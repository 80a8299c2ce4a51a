package app.info;

import android.content.Intent;
import android.net.Uri;

import app.dialog.CameraDialog;
import app.dialog.ConfirmCallback;

/**
 * 相机权限设置对话框监听器
 */
public final class CameraSettingsDialogListener implements ConfirmCallback {
    
    public final MeasureTabFragment host;
    
    public final CameraDialog dialog;
    
    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
    
    @Override
    public final void onConfirm() {
        this.dialog.dismiss();
        // Opens this app's system details page so the user can grant the camera permission
        // manually; request code 12 is handled by MeasureTabFragment.onActivityResult.
        this.host.startActivityForResult(new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").addCategory("android.intent.category.DEFAULT").setData(Uri.parse("package:".concat(String.valueOf(this.host.getActivity().getPackageName())))), 12);
    }
    
    public CameraSettingsDialogListener(final MeasureTabFragment host, final CameraDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
