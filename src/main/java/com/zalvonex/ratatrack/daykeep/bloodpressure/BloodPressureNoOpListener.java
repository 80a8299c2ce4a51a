/*
 * An AdCallback that ignores its one event; loadAd installs it.
 */
package com.zalvonex.ratatrack.daykeep.bloodpressure;

import app.ads.AdCallback;

    public final class BloodPressureNoOpListener implements AdCallback {
        @Override
        public final void onAdEvent() {
        }
    }
