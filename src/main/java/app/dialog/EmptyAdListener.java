/*
 * No-op AdCallback, which MoreFeatureDialog installs on the shared ad manager.
 */
package app.dialog;

public final class EmptyAdListener implements app.ads.AdCallback {
    @Override
    public final void onAdEvent() {

    }
}
