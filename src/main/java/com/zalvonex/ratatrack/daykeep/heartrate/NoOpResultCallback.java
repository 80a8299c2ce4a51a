/*
 * Ad callback that ignores its event; used as the interstitial's shown callback.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import app.ads.AdCallback;

public final class NoOpResultCallback implements AdCallback {
    @Override
    public void onAdEvent() {

    }

}
