/*
 * Ad callback set by InfoFragment's showNativeAd; its event hook does nothing.
 */
package app.info;

import app.ads.AdCallback;

public final class InfoAdCallback implements AdCallback {
    @Override
    public final void onAdEvent() {
    }
}
