/*
 * An ad callback with nothing in it that HomeFragment installs before loading.
 */
package app.info;

import app.ads.AdCallback;

public final class HomeFragmentAdListener implements AdCallback {
    @Override
    public void onAdEvent() {
    }
}
