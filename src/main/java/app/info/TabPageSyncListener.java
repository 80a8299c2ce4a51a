/*
 * Keeps the info tab bar in step with swipes: when the pager selects a page, the tab at the same
 * position is selected.
 */
package app.info;

import androidx.viewpager.widget.ViewPager;

public final class TabPageSyncListener implements ViewPager.OnPageChangeListener {
    public final InfoFragment fragment;

    @Override
    public final void onPageSelected(int position) {
        fragment.tabLayout.getTabAt(position).select();
    }

    public TabPageSyncListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
