/*
 * Click listener on the start button: passes "MeasurePage_start" to FirebaseUtil.logClickEvent,
 * then starts a measurement if the camera permission is held, or requests it; startMeasure makes
 * the same check itself.
 */
package app.info;

import android.view.View;

import app.common.FirebaseUtil;

public final class StartClickListener implements View.OnClickListener{
        public final MeasureFragment fragment;
        public StartClickListener(MeasureFragment measureFragment) {
            this.fragment = measureFragment;
        }

        @Override
        public void onClick(View v) {
            FirebaseUtil.logClickEvent("MeasurePage_start");
            if (!fragment.hasCameraPermission()) {
                fragment.requestCameraPermission();
            }
            else {
                fragment.startMeasure();
            }
        }
    }
