/*
 * Supplies an AdCallback whose onAdEvent does nothing when invoked.
 */
package com.zalvonex.ratatrack.daykeep.infofragment;

import app.ads.AdCallback;

public final class EmptyAdCallback implements AdCallback {
    public EmptyAdCallback() {
    }

    public final void onAdEvent() {
    }
}
