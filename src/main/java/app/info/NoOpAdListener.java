/*
 * Empty AdCallback that showNativeAd installs so that ad events are ignored.
 */
package app.info;

import app.ads.AdCallback;

/**
 * 空广告监听器
 */
public final class NoOpAdListener implements AdCallback {
    @Override
    public final void onAdEvent() {
    }
}
