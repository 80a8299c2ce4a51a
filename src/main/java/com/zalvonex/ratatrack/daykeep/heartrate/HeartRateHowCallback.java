/*
 * Ad callback whose single event handler does nothing.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import app.ads.AdCallback;

public final class HeartRateHowCallback implements AdCallback {

    @Override
    public final void onAdEvent() {
    }
}
