package app.heartrate.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

import app.common.FirebaseUtil;

/** Logs the start tap, then opens the camera or first asks for camera permission. */
public final class StartClickListener implements View.OnClickListener {
    public final MeasureActivity activity;

    public StartClickListener(MeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logged before the permission check, so taps that only lead to a permission request are
        // counted too.
        FirebaseUtil.logClickEvent("MeasurePage_start");
        if (!activity.hasCameraPermission()) {
            activity.requestCameraPermission();
        } else {
            activity.openCamera();
        }
    }
}
