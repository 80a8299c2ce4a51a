package com.zalvonex.ratatrack.daykeep;

import app.ads.AdCallback;

/**
 * Ad close callback that deliberately does nothing.
 */
public final class NoOpAdListener implements AdCallback {
    @Override
    public void onClosed() {
    }
}
