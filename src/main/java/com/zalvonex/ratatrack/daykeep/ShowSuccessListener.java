/*
 * Ad listener that, on the first reported close, logs "Splash_open_show_success" and clears the
 * MMKV flag "splash_first_show_open". SplashActivity's failure callback reads and clears the same
 * flag, so whichever runs first logs its event and the other logs nothing.
 */
package com.zalvonex.ratatrack.daykeep;

import com.tencent.mmkv.MMKV;

import app.common.FirebaseUtil;

import app.ads.AdListener;

public final class ShowSuccessListener implements AdListener {
    @Override
    public void onClosed() {
        if (MMKV.defaultMMKV().decodeBool("splash_first_show_open", true)) {
            FirebaseUtil firebaseUtil = FirebaseUtil.FirebaseUtilHolder.instance;
            firebaseUtil.logClickEvent("Splash_open_show_success");
            MMKV.defaultMMKV().encode("splash_first_show_open", false);
        }
    }
}
