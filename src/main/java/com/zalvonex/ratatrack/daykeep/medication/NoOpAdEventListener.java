/*
 * Implements AdCallback with an empty onAdEvent, so ad events are ignored.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import app.ads.AdCallback;

public final class NoOpAdEventListener implements AdCallback
{
    @Override
    public final void onAdEvent() {
    }
}
