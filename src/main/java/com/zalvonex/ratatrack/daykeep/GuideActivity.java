/*
 * Runs the first-run guide: a ViewPager of three pages, built from title and animation arrays,
 * with one button that moves to the next page. On the last page the button leaves for MainActivity
 * instead. The page listener changes the button's label, so swiping and tapping both keep it in
 * step.
 */
package com.zalvonex.ratatrack.daykeep;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.heartrate.monitorhealth.tracker.R;

import app.common.GuidePagerAdapter;

/**
 * First-run guide: swipeable pages with dots; "Next" walks through them and the last page's
 * button opens MainActivity on the Measure tab.
 */
public class GuideActivity extends BaseActivity {
    public ViewPager viewPager;
    public TextView nextButton;
    /**
     * titles.length is the page count the button logic uses; with three pages, index 2 is the
     * last.
     */
    public final int[] titles = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3};
    public final String[] animations = {"guide_1.json", "guide_2.json", "guide_3.json"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = findViewById(R.id.vp_guide);
        nextButton = findViewById(R.id.tv_next);
        viewPager.setAdapter(new GuidePagerAdapter(this, titles, animations));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // ViewPager does not call this for the first page, so the first label comes from
                // the layout.
                nextButton.setText(position == titles.length - 1 ? R.string.guide_start : R.string.guide_next);
            }
        });
        nextButton.setOnClickListener(v -> {
            int current = viewPager.getCurrentItem();
            if (current < titles.length - 1) {
                viewPager.setCurrentItem(current + 1);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                // Tells MainActivity it was opened from the guide.
                intent.putExtra("from", "guide");
                startActivity(intent);
                // Finishing removes the guide, so pressing back in MainActivity does not return to
                // it.
                finish();
            }
        });
    }
}
