/*
 * Walks through app start-up: the splash delay and its next screen, the first-run guide, push
 * routing, and LoadingActivity forwarding to its target. Time is advanced with idle on the paused
 * main looper, and the idle calls add up. So a null check after one idle, followed by an intent
 * after the next, places a delay between the two totals. Started intents are read from each
 * activity's shadow, and start() turns an intent into a real activity, as the system would, so the
 * chain can be followed.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.GuideActivity;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.SplashActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditDataActivity;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 1 and 2: splash, first-run guide, push routing and the LoadingActivity router. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {
    /**
     * The application context; the tests use it for shared preferences, notifications and intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunGoesThroughGuideToMeasureTab() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first run nothing starts within 4.9 s. By 9.9 s in total the guide has been started
        // and the splash is finishing.
        idle(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = start(next);
        // The test presses next once per guide title, and before each press it checks that nothing
        // has been started yet. So only the press on the last page leads to MainActivity.
        for (int i = 0; i < guide.titles.length; i++) {
            assertNull(shadowOf(guide).getNextStartedActivity());
            guide.findViewById(R.id.tv_next).performClick();
            idle(100);
        }
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertEquals("guide", toMain.getStringExtra("from"));
        MainActivity main = start(toMain);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_measure)).isChecked());
        assertTrue(main.measureFragment.isVisible());
        // The guide flow leaves the "first" flag in constant_config set to false, so later
        // launches skip the guide.
        assertFalse(context.getSharedPreferences("constant_config", Context.MODE_PRIVATE).getBoolean("first", true));
    }

    @Test
    public void laterRunsOpenMainAndAdFreeWaitsFiveSeconds() {
        // commit rather than apply, so the flag is written before the splash reads it during
        // setup.
        context.getSharedPreferences("constant_config", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        MMKV.defaultMMKV().encode("ad_free", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // For an ad-free later run, nothing starts by 4.9 s and MainActivity has started by 5.1 s,
        // which places the wait near five seconds.
        idle(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushKeyRoutesThroughLoading() {
        Intent push = new Intent(context, SplashActivity.class).putExtra("page_key", "key_e");
        // A push with page_key "key_e" is routed during setup itself, with no idle, to
        // LoadingActivity. It names BloodSugarEditDataActivity as TARGET and marks FROM as "fcm".
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BloodSugarEditDataActivity.class.getName(), next.getStringExtra("TARGET"));
        assertEquals("fcm", next.getStringExtra("FROM"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadingOpensTargetOverMainAndCancelsNotification() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Posts notification 7 so the test can later check that LoadingActivity cancels the id it
        // is handed.
        manager.notify(7, new Notification.Builder(context, "x").setSmallIcon(R.drawable.iv_logo_notification_icon).build());
        Intent intent = new Intent(context, LoadingActivity.class)
                .putExtra("TARGET", WaterActivity.class.getName()).putExtra("NOTIFICATION_ID", 7);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        // Nothing is started by 5 s, and both intents are there by 8.1 s. The target comes first,
        // then MainActivity with NEW_TASK set; the mask isolates that one flag bit.
        idle(5000);
        ShadowActivity shadow = shadowOf(loading);
        assertNull(shadow.getNextStartedActivity());
        idle(3100);
        assertEquals(WaterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(0, shadowOf(manager).size());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void loadingSendsMainTargetToTrackerAndUnknownTargetOnlyFinishes() {
        Intent intent = new Intent(context, LoadingActivity.class).putExtra("TARGET", MainActivity.class.getName());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        idle(8100);
        // A TARGET of MainActivity produces a main intent whose "to" extra is "tracker".
        assertEquals("tracker", shadowOf(loading).getNextStartedActivity().getStringExtra("to"));

        // With no TARGET extra at all, LoadingActivity starts nothing and only finishes.
        LoadingActivity bare = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(context, LoadingActivity.class)).setup().get();
        idle(8100);
        assertNull(shadowOf(bare).getNextStartedActivity());
        assertTrue(bare.isFinishing());
    }
}
