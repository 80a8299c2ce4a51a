/*
 * Handles a tap on the MeasureTabFragment start layout: logs a start event, logs a first-click
 * event once, then either requests camera permission or starts measuring.
 */
package app.info;

import android.view.View;

import com.tencent.mmkv.MMKV;

import app.common.FirebaseUtil;

/**
 * 开始按钮点击监听器
 */
public final class StartButtonClickListener implements View.OnClickListener {
    
    public final MeasureTabFragment owner;
    
    @Override
    public final void onClick(final View view) {
        FirebaseUtil.logClickEvent("MeasurePage_start");
        // The flag defaults to true and is cleared before the permission check, so the first-click
        // event counts a tap even when permission is then refused.
        if (MMKV.defaultMMKV().decodeBool("IS_FIRST_CLICK_START_WITH_PERMISSION", true)) {
            FirebaseUtil.logClickEvent("Click_Measurefragment_Start_First");
            MMKV.defaultMMKV().encode("IS_FIRST_CLICK_START_WITH_PERMISSION", false);
        }
        if (!owner.hasCameraPermission()) {
            owner.requestCameraPermission();
            return;
        }
        owner.startMeasure();
    }
    
    public StartButtonClickListener(final MeasureTabFragment owner) {
        this.owner = owner;
    }
}
