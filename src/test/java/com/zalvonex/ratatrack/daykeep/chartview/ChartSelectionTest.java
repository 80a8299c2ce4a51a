/*
 * Checks that a synthetic tap on the blood pressure chart switches the detail card from the newest
 * reading to the tapped one. Three readings an hour apart are inserted before the activity is
 * built. The tap is placed by turning chart values into screen pixels and sending a down and an up
 * event.
 */
package com.zalvonex.ratatrack.daykeep.chartview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** Tapping a bar or point of a record chart shows that record in the screen's detail card. */
@RunWith(RobolectricTestRunner.class)
public class ChartSelectionTest {

    /**
     * Runs the tasks queued on the main looper so that posted UI updates land before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger tap on the chart at the value point (x, y). */
    private static void tap(BarLineChartBase<?> chart, float x, float y) {
        // pointValuesToPixel rewrites the array in place, so after the call it holds screen
        // coordinates on the left axis.
        float[] point = {x, y};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(point);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, read as one tap to the chart's touch
        // handling.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        idle();
    }

    @Test
    public void tappingTheSecondBloodPressureBarShowsThatReading() {
        // The readings are inserted oldest first. The card starts on the newest (150), and chart x
        // = 1 selects the middle one (135/88).
        long now = System.currentTimeMillis();
        HeartRateApp.instance.repository.bloodPressureDao.insert(new BloodPressure(null, new Date(now - 3 * 3600_000L), 118, 76, 70, "bp_normal", ""));
        HeartRateApp.instance.repository.bloodPressureDao.insert(new BloodPressure(null, new Date(now - 2 * 3600_000L), 135, 88, 74, "bp_hypertension_level_1", ""));
        HeartRateApp.instance.repository.bloodPressureDao.insert(new BloodPressure(null, new Date(now - 3600_000L), 150, 95, 80, "bp_hypertension_level_2", ""));
        BloodPressureActivity activity = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        idle();
        // The detail card lives in the chart fragment's view, read after the looper has settled.
        View page = activity.chartFragment.requireView();
        assertEquals("150", text(page, R.id.tv_value_sys));

        // the drawn part of the second stacked bar spans diastolic 88 to systolic 135
        tap(activity.chartFragment.chart, 1f, 110f);

        assertEquals("135", text(page, R.id.tv_value_sys));
        assertEquals("88", text(page, R.id.tv_value_dia));
        assertEquals("74" + activity.getString(R.string.bpm_up), text(page, R.id.tv_state));
    }
}
