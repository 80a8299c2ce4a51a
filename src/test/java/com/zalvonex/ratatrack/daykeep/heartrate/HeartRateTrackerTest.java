/*
 * Drives the Tracker tab of MainActivity, checking the empty state's actions, the add dialog, the
 * summary figures, the bar chart and the history list against readings inserted straight into the
 * DAO. openTracker taps the tab button, drains the looper and fetches the fragment by the tag "1".
 * The tests then reach into its chartFragment and listFragment for their views. Started activities
 * are taken from the shadow queue in order, right after each tap.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.chartview.HorizontalScrollBarChart;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import app.dialog.HrAddDialog;
import app.heartrate.ui.HeartRateResultFragment;
import app.info.TrackerFragment;

/** The Tracker tab of MainActivity: heart-rate chart, history, figures and the empty state. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateTrackerTest {

    /**
     * Runs every queued main-looper task, so fragment commits and posted updates finish before
     * lookups.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The lookup by tag would return null if the tab's transaction had not run, which is why idle
     * comes first.
     */
    private static TrackerFragment openTracker(MainActivity activity) {
        activity.findViewById(R.id.rb_tracker).performClick();
        idle();
        return (TrackerFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
    }

    /**
     * Assumes the id is a TextView under root; any other view type fails the cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Dates each reading hoursAgo back and stores the result key as given; the chart card is
     * expected to show it as display text such as "Fast".
     */
    private static void insert(int hoursAgo, int value, String result) {
        HeartRate hr = new HeartRate();
        // The int hours are multiplied by a long constant, so the product is a long: 30 hours
        // gives 108,000,000 ms.
        hr.setDate(new Date(System.currentTimeMillis() - hoursAgo * 3600_000L));
        hr.setValue(value);
        hr.setState("hr_state_resting");
        hr.setAge(30);
        hr.setGender("male");
        hr.setResult(result);
        hr.setNote("");
        HeartRateApp.instance.repository.heartRateDao.insert(hr);
    }

    @Test
    public void emptyStateOffersMeasureAndAdd() {
        // No rows are inserted, so the tab must show its no_data panel.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrackerFragment tracker = openTracker(activity);
        View root = tracker.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_data).getVisibility());
        root.findViewById(R.id.tv_no_data_measure).performClick();
        assertEquals(StartMeasureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tv_no_data_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartRateDataEditActivity.class.getName(), add.getComponent().getClassName());
        // The "type" extra "new" tells the edit screen it is creating a record rather than editing
        // one.
        assertEquals("new", add.getStringExtra("type"));

        // The plus icon opens an HrAddDialog whose measure and add rows lead to the same screens
        // as the empty-state buttons.
        root.findViewById(R.id.iv_add).performClick();
        HrAddDialog dialog = (HrAddDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cl_measure).performClick();
        assertEquals(StartMeasureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The dialog is opened a second time so its add row is checked on its own.
        root.findViewById(R.id.iv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cl_add).performClick();
        assertEquals("new", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void chartOldestToNewestHistoryNewestFirstAndFigures() {
        // Inserted out of time order (5, 30 and 1 hours ago), so only sorting by date can put the
        // chart at 60, 90, 120 and the list at 120, 90, 60.
        insert(5, 90, "hr_normal");
        insert(30, 60, "hr_slow");
        insert(1, 120, "hr_fast");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrackerFragment tracker = openTracker(activity);
        View root = tracker.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.data).getVisibility());
        // The average of 90, 60 and 120 is 270 / 3 = 90; the max is 120 and the min is 60.
        assertEquals("90", text(root, R.id.tv_average));
        assertEquals("120", text(root, R.id.tv_max));
        assertEquals("60", text(root, R.id.tv_min));

        HeartRateResultFragment chartPage = tracker.chartFragment;
        View page = chartPage.getView();
        HorizontalScrollBarChart chart = page.findViewById(R.id.hs_line_chart);
        BarData data = chart.getData();
        // A single data set with one bar per reading, ordered oldest first.
        assertEquals(3, data.getDataSetByIndex(0).getEntryCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(new float[]{60, 90, 120}[i], data.getDataSetByIndex(0).getEntryForIndex(i).getY(), 0f);
        }
        // The card shows the newest record first; tapping the second bar shows that one.
        assertEquals("120", text(page, R.id.tv_value));
        // The stored key "hr_fast" appears on the card as "Fast".
        assertEquals("Fast", text(page, R.id.tv_result));
        // The chart has no size under the test runner until it is measured and laid out by hand,
        // and the transformer needs that size to map values to pixels.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1000, 500);
        // Targets x = 1, the middle bar, at y = 45, below that bar's top of 90, so the touch falls
        // inside the bar.
        float[] px = {1f, 45f};
        // Converts the value pair to screen pixels in place.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(px);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, count as a tap on the chart.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px[0], px[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px[0], px[1], 0));
        idle();
        // Picking the middle bar switches the card to the 90 reading and its "Normal" result.
        assertEquals("90", text(page, R.id.tv_value));
        assertEquals("Normal", text(page, R.id.tv_result));
        // Tapping the card opens the edit screen with the selected record, not with the newest
        // one.
        page.findViewById(R.id.cl_item).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(90, ((HeartRate) edit.getParcelableExtra("data")).getValue());

        ListView history = tracker.listFragment.getView().findViewById(R.id.lv_history);
        // The history holds all three rows, newest first.
        assertEquals(3, history.getAdapter().getCount());
        int[] newestFirst = {120, 90, 60};
        for (int i = 0; i < 3; i++) {
            assertEquals(newestFirst[i], ((HeartRate) history.getAdapter().getItem(i)).getValue());
        }
        // getView builds the last row (60) straight from the adapter, with no ListView layout
        // pass.
        View row = history.getAdapter().getView(2, null, history);
        assertEquals("60", text(row, R.id.tv_value));
        // Each row's item opens the edit screen with that row's own record.
        row.findViewById(R.id.cl_item).performClick();
        Intent edit2 = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartRateDataEditActivity.class.getName(), edit2.getComponent().getClassName());
        assertEquals(60, ((HeartRate) edit2.getParcelableExtra("data")).getValue());
    }
}
