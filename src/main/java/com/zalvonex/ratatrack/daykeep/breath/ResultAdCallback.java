/*
 * Ad callback installed by the breath result screen; it ignores every ad event.
 */
package com.zalvonex.ratatrack.daykeep.breath;

import app.ads.AdCallback;

public final class ResultAdCallback implements AdCallback {
    @Override
    public final void onAdEvent() {

    }
}
