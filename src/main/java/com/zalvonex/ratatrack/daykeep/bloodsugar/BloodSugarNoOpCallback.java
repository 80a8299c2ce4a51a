/*
 * Ad callback that ignores events; BloodSugarActivity installs it before loading banners.
 */
package com.zalvonex.ratatrack.daykeep.bloodsugar;

import app.ads.AdCallback;

public final class BloodSugarNoOpCallback implements AdCallback {

    @Override
    public final void onAdEvent() {
    }
}
