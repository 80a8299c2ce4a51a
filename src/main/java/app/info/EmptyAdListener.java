/*
 * An ad callback that ignores every ad event; TrackerFragment installs it before loading a banner.
 */
package app.info;

import app.ads.AdCallback;

public final class EmptyAdListener implements AdCallback {
	@Override
	public void onAdEvent() {
	}
}
