/*
 * Keeps the tracker's tab labels in step with swipes by passing each selected page position to
 * TrackerFragment.selectTab; scroll callbacks do nothing.
 */
package app.info;

import androidx.viewpager2.widget.ViewPager2;

public final class TrackerPageListener extends ViewPager2.OnPageChangeCallback {
	public final TrackerFragment trackerFragment;

	public TrackerPageListener(TrackerFragment fragment) {
		trackerFragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions 0 and 1 are the chart and history pages; selectTab ignores any other value.
		trackerFragment.selectTab(position);
	}
}
