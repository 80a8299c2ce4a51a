package com.zalvonex.ratatrack.daykeep;

import app.ads.AdCallback;
import app.ads.AdListener;

/**
 * Ad listener that ignores every event; the controller still needs one set.
 * Ad close callback that deliberately does nothing.
 */
public final class NoOpAdListener implements AdListener, AdCallback {
    @Override
    public final void onAdEvent() {
    }

    @Override
    public void onClosed() {
    }
}
