package com.zalvonex.ratatrack.daykeep;

import app.ads.AdListener;

/**
 * Ad listener that ignores every event; the controller still needs one set.
 */
public final class NoOpAdListener implements AdListener {
    @Override
    public final void onAdEvent() {
    }
}
