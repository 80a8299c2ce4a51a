/*
 * Ad callback installed by the breath task list screen; it ignores every ad event.
 */
package com.zalvonex.ratatrack.daykeep.breath;

import app.ads.AdCallback;

public final class TaskListAdCallback implements AdCallback {
    @Override
    public final void onAdEvent() {

    }
}
