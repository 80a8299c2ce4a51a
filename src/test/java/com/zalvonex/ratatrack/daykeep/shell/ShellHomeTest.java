/*
 * Robolectric tests of the Home dashboard in MainActivity, both filled from the app repository's
 * DAOs and empty. Rows go in before the activity is set up, and a short idle lets the cards fill.
 * Text and visibility are then read through two small helpers, and each card click is matched to
 * the activity it starts.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean;
import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

import database.DatabaseHelper;

/** Job 4: the Home dashboard's cards, empty and filled, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class ShellHomeTest {

    /**
     * Reads a view's current text, and throws ClassCastException if the id is not a TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void dashboardShowsLatestValuesAndOpensScreens() {
        DatabaseHelper db = HeartRateApp.instance.repository;
        Date date = new Date(1700000000000L);
        // Three readings of 60, 80 and 100 give an average of (60 + 80 + 100) / 3 = 80, a maximum
        // of 100 and a minimum of 60.
        for (int bpm : new int[]{60, 80, 100}) {
            db.heartRateDao.insert(new HeartRate(null, date, bpm, "rest", 30, "male", "normal", ""));
        }
        // The row is stored as 110.0 mg/dL and 6.1 mmol/L, and the card below shows the mg/dL
        // value.
        db.bloodSugarDao.insert(new BloodSugar(null, date, "bs_state_default", 110.0, 6.1, "bs_pre_diabetes", ""));
        db.bloodPressureDao.insert(new BloodPressure(null, date, 120, 80, 70, "normal", ""));
        // 1500 of a 2000 goal gives 1500 / 2000 = 75%, which is shown as the percent text.
        db.waterBeanDao.insert(new WaterBean(null, date, 1500L, 2000L));
        // One medication has two times, and the second slot's text shows 20:00.
        db.medicationBeanDao.insert(new MedicationBean(null, "Aspirin", "1", "pill", "daily",
                Arrays.asList(new MedicationTimeBean("08:00", true), new MedicationTimeBean("20:00", true)), date, date));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        assertEquals("80", text(activity, R.id.tv_ave_value));
        assertEquals("100", text(activity, R.id.tv_max_value));
        assertEquals("60", text(activity, R.id.tv_min_value));
        assertEquals("110.0mg/dL", text(activity, R.id.tv_bs_latest_data));
        assertEquals("120/80(mmHg)", text(activity, R.id.tv_bp_latest_data));
        assertEquals("1500/", text(activity, R.id.tv_water_latest_data));
        assertEquals("75%", text(activity, R.id.tv_water_latest_percent));
        assertEquals("Aspirin", text(activity, R.id.tv_medication_reminder_name));
        assertEquals("20:00", text(activity, R.id.tv_medication_time_2));
        // With sugar data present, its add card is hidden.
        assertEquals(View.GONE, shown(activity, R.id.cl_bs_add));

        // Cards and expected screens are paired by index, and each click is read back from the
        // next started activity.
        int[] cards = {R.id.cl_bs, R.id.cl_bp, R.id.cl_medication_reminder};
        Class<?>[] screens = {BloodSugarActivity.class, BloodPressureActivity.class, MedicationListActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // For the heart-rate data row only the "to" extra is checked, and it names the tracker.
        activity.findViewById(R.id.ll_hr_data).performClick();
        assertEquals("tracker", shadowOf(activity).getNextStartedActivity().getStringExtra("to"));
    }

    @Test
    public void emptyDashboardShowsDashesAndAddCards() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        // With no rows the average shows two dashes, and every add card is visible.
        assertEquals("--", text(activity, R.id.tv_ave_value));
        for (int id : new int[]{R.id.cl_bs_add, R.id.cl_bp_add, R.id.cl_water_add, R.id.cl_medication_reminder_add}) {
            assertEquals(View.VISIBLE, shown(activity, id));
        }
        // Without any medication, the same card opens MedicationAddActivity with from=add instead
        // of the list screen.
        activity.findViewById(R.id.cl_medication_reminder).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicationAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("add", add.getStringExtra("from"));
    }
}
