package com.zalvonex.ratatrack.daykeep;

import app.ads.AdCallback;

/**
 * No-op ad callback, used where an AdCallback is required but no action is needed.
 */
public final class EmptyCallback implements AdCallback {
    @Override
    public final void onAdEvent() {
    }
}
