package com.zalvonex.ratatrack.daykeep;

import app.ads.AdCallback;

/**
 * No-op ad callback, used where an AdCallback is required but no action is needed.
 * Close-dialog listener that ignores both the Home and Recents keys.
 */
public final class EmptyCallback implements AdCallback, CloseDialogReceiver.CloseListener {
    @Override
    public final void onAdEvent() {
    }

    @Override
    public void onRecentAppsPressed() {
    }

    @Override
    public void onHomePressed() {
    }
}
