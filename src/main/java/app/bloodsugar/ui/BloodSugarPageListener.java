package app.bloodsugar.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;

/** Forwards page changes of the view pager to the activity. */
public final class BloodSugarPageListener extends ViewPager2.OnPageChangeCallback {
    public final BloodSugarActivity activity;

    public BloodSugarPageListener(BloodSugarActivity activity) {
        this.activity = activity;
    }

    // Passes the new page position on to the activity.
    @Override
    public final void onPageSelected(int position) {
        activity.selectTab(position);
    }

    /**
     * Only page selection is forwarded; the scroll-state and scroll-offset callbacks are left
     * empty on purpose.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
