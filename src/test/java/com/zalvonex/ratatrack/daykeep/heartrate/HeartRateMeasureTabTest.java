/*
 * Drives the measure tab of MainActivity, the how-to screen and the widgets screen, checking what
 * each one shows and which screen or widget request each tap produces. Readings are seeded
 * straight into the heart-rate DAO through insert before the screen is built, so the screen reads
 * them during setup. After tab switches the main looper is drained with idle, so fragment
 * transactions finish before views are looked up. Started activities are read back one at a time
 * from the shadow activity's queue, so each tap's assertion has to come right after that tap.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.HeartRate2Widget;
import com.zalvonex.ratatrack.daykeep.HeartRate4AppWidget;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dialog.CameraDialog;

/** Measure tab's last reading and start, the how-to page and the widgets page. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateMeasureTabTest {

    /**
     * Runs every task queued on the paused main looper, so posted fragment commits and UI updates
     * land before anything is asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the id names a TextView under root; a missing view gives a null pointer error and a
     * view of another type gives a cast error.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Stores a reading dated minutesAgo before now and returns that date, so callers can format it
     * the way the screen should.
     */
    private static Date insert(long minutesAgo, int value) {
        HeartRate hr = new HeartRate();
        // Minutes are turned into milliseconds with long arithmetic: 600 minutes gives 36,000,000
        // ms.
        hr.setDate(new Date(System.currentTimeMillis() - minutesAgo * 60_000L));
        hr.setValue(value);
        hr.setState("hr_state_resting");
        hr.setResult("hr_normal");
        hr.setGender("male");
        hr.setNote("");
        // Writes through the app's DAO and skips every screen, so each test controls exactly which
        // rows exist.
        HeartRateApp.instance.repository.heartRateDao.insert(hr);
        return hr.getDate();
    }

    @Test
    public void measureTabShowsTheLastReadingAndStartsMeasuring() {
        // Two readings ten hours apart; the card must show the more recent one (77), not the one
        // inserted first.
        insert(600, 66);
        Date latest = insert(5, 77);
        // The permission is granted before the tap, so the start button takes its already-allowed
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup() takes the activity through create, start, resume and becoming visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_measure).performClick();
        idle();
        // The measure tab's fragment is found by the tag "0"; it is null until the transaction
        // above has run.
        View root = activity.getSupportFragmentManager().findFragmentByTag("0").getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.cl_item_data).getVisibility());
        assertEquals("77", text(root, R.id.tv_heart_rate));
        // The expected date is built with the default locale, the same way the screen builds it,
        // so the check holds under any machine locale.
        assertEquals(new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(latest), text(root, R.id.tv_date));

        root.findViewById(R.id.cl_item_data).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // start in order.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeartRateDataEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the whole record as a parcelable under "data"; its value shows that
        // the latest row was passed.
        assertEquals(77, ((HeartRate) edit.getParcelableExtra("data")).getValue());
        root.findViewById(R.id.tv_how_to_measure).performClick();
        assertEquals(HeartRateHowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.rl_start).performClick();
        assertEquals(StartMeasureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterARefusalTheSettingsPageReturnsToTheTabWhichThenStartsMeasuring() {
        // The stored "has_cam_request" flag is cleared and no camera permission is granted, so the
        // start tap must show a CameraDialog, or the cast fails.
        MMKV.defaultMMKV().encode("has_cam_request", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_measure).performClick();
        idle();
        activity.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.rl_start).performClick();
        ((CameraDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_ok).performClick();
        // The dialog's OK opens the app's system settings page for a result, and the test answers
        // that result by hand below.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Opened in this task, so its result comes when the user comes back.
        assertEquals(0, settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Granting the permission before the result comes back plays the user allowing it in
        // settings; the result code is RESULT_CANCELED, yet measuring must still start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(StartMeasureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void howToPageClosesWithGotIt() {
        HeartRateHowActivity how = Robolectric.buildActivity(HeartRateHowActivity.class).setup().get();
        // The ad holder must be visible once setup finishes.
        assertEquals(View.VISIBLE, how.findViewById(R.id.cl_ad_holder).getVisibility());
        how.findViewById(R.id.tv_got_it).performClick();
        idle();
        // isFinishing shows that finish() was called; the test runner does not destroy the
        // activity on its own.
        assertTrue(how.isFinishing());
    }

    @Test
    public void widgetsPageShowsTheLatestValueAndAsksToPinEachWidget() {
        // Built before any reading exists, so the page shows "--" as its empty value.
        HeartRateWidgetActivity empty = Robolectric.buildActivity(HeartRateWidgetActivity.class).setup().get();
        assertEquals("--", text(empty.getWindow().getDecorView(), R.id.tv_heart_rate));

        // A second page is built after the insert, so it loads with the reading present.
        Date latest = insert(3, 81);
        HeartRateWidgetActivity page = Robolectric.buildActivity(HeartRateWidgetActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertEquals("81", text(root, R.id.tv_heart_rate));
        assertEquals("81", text(root, R.id.tv_heart_rate_2));
        // This page uses a different pattern from the measure tab: no space after the comma and a
        // 24-hour time.
        assertEquals(new SimpleDateFormat("MMM d,yyyy HH:mm", Locale.getDefault()).format(latest), text(root, R.id.tv_time));

        AppWidgetManager manager = AppWidgetManager.getInstance(page);
        // Pin requests are marked as supported on the shadow manager before the taps, and the
        // checks below expect a bound id per provider afterwards.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        page.findViewById(R.id.tv_add_4_2).performClick();
        page.findViewById(R.id.tv_add_2_2).performClick();
        idle();
        // Each tap must produce exactly one id for its own provider; a count of two would mean a
        // repeated request.
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(page, HeartRate4AppWidget.class)).length);
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(page, HeartRate2Widget.class)).length);
    }
}
