/*
 * Covers the drink reminder from the switch to the notification. The switch arms an alarm in the
 * AlarmScheduler's AlarmManager, and the alarm's intent resolves to WaterReminderReceiver. The
 * receiver posts notification 3000 only inside a daytime window, re-arms itself for the chosen
 * interval, and stops when the switch is off. The settings screen's interval and goal dialogs
 * write their choices to MMKV. Tests shift the local hour, and restoreZone puts the default zone
 * back after each test.
 */
package com.zalvonex.ratatrack.daykeep.water;

import static com.zalvonex.ratatrack.daykeep.WbmnTestSupport.findAlarm;
import static com.zalvonex.ratatrack.daykeep.WbmnTestSupport.setLocalHour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.heartrate.monitorhealth.tracker.R;
import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AlarmScheduler;
import app.dialog.WaterDailyGoalDialog;
import app.dialog.WaterIntervalDialog;
import app.water.WaterReminderReceiver;

@RunWith(RobolectricTestRunner.class)
public class WaterReminderTest {
    /**
     * The zone in force before the test, kept so restoreZone can put it back after setLocalHour
     * has run.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void switchingTheReminderOnArmsAnAlarmThatReachesTheReceiverAndPosts() throws Exception {
        // Noon is used so the reminder, once armed, falls at an hour when it posts.
        setLocalHour(12);
        WaterActivity activity = Robolectric.buildActivity(WaterActivity.class).setup().get();
        // Tapping the bell turns the switch on in MMKV and arms the water alarm.
        activity.findViewById(R.id.iv_notification_reminder).performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("water_drink_reminder_notifi_switch", false));

        ShadowAlarmManager.ScheduledAlarm alarm = findAlarm(AlarmScheduler.SchedulerHolder.INSTANCE.aM,
                i -> "com.manage.monitor.keep.tracker.heartrate.reminder.water".equals(i.getAction()));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(app.getPackageName(), fired.getPackage()); // explicit: delivered on Android 8+
        // Resolves the fired intent through the package manager, showing that the manifest maps it
        // to WaterReminderReceiver.
        assertEquals(WaterReminderReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo.name);

        // The receiver is called directly with the alarm's saved intent. The posted notification
        // opens LoadingActivity with WaterActivity as its TARGET.
        new WaterReminderReceiver().onReceive(app, fired);
        Notification posted = shadowOf(notifications()).getNotification(3000);
        assertEquals("water_reminder", posted.getChannelId());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(WaterActivity.class.getName(), open.getStringExtra("TARGET"));
    }

    @Test
    public void receiverPostsOnlyInsideTheDayWindowAndReArmsWithTheInterval() {
        MMKV.defaultMMKV().encode("water_drink_reminder_notifi_switch", true);
        // Sets the switch on and a three-hour interval, so the trigger time of the next alarm can
        // be bounded.
        MMKV.defaultMMKV().encode("WATER_NOTIFICATION_INTERVAL", "every_3_hour");
        Intent intent = new Intent("com.manage.monitor.keep.tracker.heartrate.reminder.water");

        // At 22:00 nothing is posted, but the next alarm is still set three hours later. The
        // window around it uses the clock before and after the call.
        setLocalHour(22);
        long before = System.currentTimeMillis();
        new WaterReminderReceiver().onReceive(app, intent);
        assertNull(shadowOf(notifications()).getNotification(3000));
        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        assertTrue(next.triggerAtTime >= before + 3 * 3600000L && next.triggerAtTime <= System.currentTimeMillis() + 3 * 3600000L);

        setLocalHour(12);
        new WaterReminderReceiver().onReceive(app, intent);
        assertEquals("water_reminder", shadowOf(notifications()).getNotification(3000).getChannelId());

        // Switching off and idling the looper leaves no alarm queued.
        MMKV.defaultMMKV().encode("water_drink_reminder_notifi_switch", false);
        new WaterReminderReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms().peekNextScheduledAlarm()); // switched off: the chain stops
    }

    @Test
    public void settingsScreenSetsSwitchIntervalAndGoal() {
        WaterSettingActivity settings = Robolectric.buildActivity(WaterSettingActivity.class).setup().get();
        // The drink icon toggles the same switch and arms the same alarm as the water screen; the
        // result of findAlarm is not kept.
        settings.findViewById(R.id.iv_drink_icon).performClick();
        assertTrue(MMKV.defaultMMKV().decodeBool("water_drink_reminder_notifi_switch", false));
        findAlarm(AlarmScheduler.SchedulerHolder.INSTANCE.aM,
                i -> "com.manage.monitor.keep.tracker.heartrate.reminder.water".equals(i.getAction()));

        settings.findViewById(R.id.cl_interval).performClick();
        WaterIntervalDialog interval = (WaterIntervalDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = interval.findViewById(R.id.rv_gender);
        // Measure and layout make the RecyclerView bind its rows, so a view holder exists at
        // position 4, which the assertion shows is "every_5_hour".
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.cl_root).performClick();
        interval.findViewById(R.id.tv_next).performClick();
        assertEquals("every_5_hour", MMKV.defaultMMKV().decodeString("WATER_NOTIFICATION_INTERVAL", null));
        assertEquals(app.getString(R.string.every_5_hour), settings.intervalView.getText().toString());

        settings.findViewById(R.id.cl_target).performClick();
        WaterDailyGoalDialog goal = (WaterDailyGoalDialog) ShadowDialog.getLatestDialog();
        // The goal is set directly on the dialog; Next stores 3000 ml in MMKV.
        goal.selectedValue = "3000";
        goal.findViewById(R.id.tv_next).performClick();
        assertEquals(3000L, MMKV.defaultMMKV().decodeLong("water_goal_ml", 0));
    }
}
