package app.common;

import androidx.viewpager.widget.ViewPager;

import com.zalvonex.ratatrack.daykeep.CommonNoteTagsActivity;

/**
 * Keeps the tab selection in step with the swiped page.
 */
public final class CommonNoteTagsPageListener implements ViewPager.OnPageChangeListener {

    public final CommonNoteTagsActivity activity;

    @Override
    public final void onPageSelected(int position) {
        // The selected page selects the tab at the same index, so tab and page counts must match.
        activity.tabLayout.getTabAt(position).select();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public CommonNoteTagsPageListener(CommonNoteTagsActivity activity) {
        this.activity = activity;
    }
}
