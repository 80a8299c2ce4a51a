/*
 * Robolectric test of the Info tab in MainActivity. Selecting its radio button fills a six-tab
 * TabLayout whose tabs drive a ViewPager. A card click in a page's RecyclerView starts
 * InfoContentActivity, which is then launched so the article's texts can be checked.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.infofragment.InfoContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the Info tab's six article pages and an article opened from a card. */
@RunWith(RobolectricTestRunner.class)
public class ShellInfoTest {

    @Test
    public void infoTabOpensArticleFromCard() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_info).performClick();
        idle(100);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(6, tabs.getTabCount());
        // Index 4 is the blood pressure tab, and selecting it moves the pager to item 4 after an
        // idle.
        assertEquals(activity.getString(R.string.blood_pressure), tabs.getTabAt(4).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager_info);
        tabs.getTabAt(4).select();
        idle(100);
        assertEquals(4, pager.getCurrentItem());

        // The card comes from the pager's first child view, not from the page at item 4, and the
        // article it opens is the heart-rate one checked below.
        RecyclerView cards = pager.getChildAt(0).findViewById(R.id.rv_info);
        cards.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoContentActivity.class.getName(), open.getComponent().getClassName());
        // The captured intent is launched through the support helper so the article's views can be
        // read.
        InfoContentActivity article = start(open);
        assertEquals(activity.getString(R.string.heart_rate), ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.hrm_hr_what_is), ((TextView) article.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals(activity.getString(R.string.hrm_hr_what_is_info), ((TextView) article.findViewById(R.id.tv_content)).getText().toString());
    }
}
