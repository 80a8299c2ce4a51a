/*
 * Robolectric tests of the app's notification paths: the daily reminder alarm, the pinned
 * quick-access bar started through WorkManager, screen-on popups, and medication alarms re-armed
 * by MainActivity. Alarms and notifications are read through Robolectric shadows of the test
 * Application's AlarmManager and NotificationManager. Pending intents are fired or inspected
 * directly, and posted notifications are checked by id, flags and the intents they carry.
 */
package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.await;
import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.PinnedNotifications;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.Date;

import app.common.AlarmScheduler;
import app.common.PrefsStore;

/** Job 8: daily reminder, pinned quick-access bar, screen-on popups and medication re-arming. */
@RunWith(RobolectricTestRunner.class)
public class ShellNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    /** The scheduler is a process-wide holder; each test has a new Application, as one process would. */
    private ShadowAlarmManager alarms() {
        AlarmScheduler.SchedulerHolder.INSTANCE.mContext = app;
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void dailyReminderAlarmPostsNotificationThatOpensTracker() throws Exception {
        alarms();
        PrefsStore.putConfigInt(app, "ALARM_HOUR", 9);
        PrefsStore.putConfigInt(app, "ALARM_MINUTE", 5);
        AlarmScheduler.SchedulerHolder.INSTANCE.initReminderIntent();
        AlarmScheduler.SchedulerHolder.INSTANCE.scheduleDailyReminder();
        // The alarm's PendingIntent is sent at once instead of advancing the clock, and the idle
        // lets notification 2000 be posted.
        alarms().getNextScheduledAlarm().operation.send();
        idle(100);
        Notification reminder = notifications.getNotification(2000);
        assertNotNull(reminder);
        // A tap routes through LoadingActivity, with the real target and the notification id
        // carried as extras.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open.getStringExtra("TARGET"));
        assertEquals(2000, open.getIntExtra("NOTIFICATION_ID", -1));
    }

    @Test
    public void grantedNotificationPermissionPostsThePinnedBarThroughItsWorker() throws Exception {
        // Unlike the MainActivity permission test, the permission is granted before setup and no
        // permission result is delivered by hand.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PinnedNotifications.class),
                Robolectric.buildService(PinnedNotifications.class).create().get().onBind(null));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService().getAction());   // the binding, listed by Robolectric
        await(() -> shadowOf(app).peekNextStartedService() != null);     // BuWorker ran on WorkManager
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("start_activity", started.getAction());
        // The captured start_activity intent is replayed on a fresh service instance, which posts
        // the bar as notification 1000 with the ongoing flag.
        Robolectric.buildService(PinnedNotifications.class, started).create().startCommand(0, 1);
        Notification bar = notifications.getNotification(1000);
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The bar's RemoteViews are inflated into a throwaway FrameLayout so its buttons can be
        // clicked, and each click starts LoadingActivity with the paired target class.
        View shown = bar.contentView.apply(app, new FrameLayout(app));
        int[] buttons = {R.id.tv_measure, R.id.tv_bp, R.id.tv_bs};
        Class<?>[] targets = {MainActivity.class, BloodPressureActivity.class, BloodSugarActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            shown.findViewById(buttons[i]).performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(targets[i].getName(), open.getStringExtra("TARGET"));
        }
    }

    @Test
    public void screenOnShowsTheNextPopupOncePerInterval() {
        // The first screen-on posts popup 1 and stores 1 as the last popup type.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(100);
        assertNotNull(notifications.getNotification(1));
        assertEquals(1, PrefsStore.getConfigInt(app, "POPUP_NOTIFICATION_LAST_TYPE", 0));
        // An unlock right after that still leaves one notification, since the stored popup time is
        // recent.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertEquals(1, notifications.size());
        // Zeroing POPUP_NOTIFICATION_TIME with commit makes the interval look long passed, so the
        // next unlock posts the following popup as id 2.
        app.getSharedPreferences("constant_config", Context.MODE_PRIVATE).edit().putLong("POPUP_NOTIFICATION_TIME", 0).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertNotNull(notifications.getNotification(2));
    }

    @Test
    public void mainActivityReArmsTodaysMedicationReminders() {
        // The medication runs from now until one day (86,400,000 ms) later, with a single 08:00
        // slot.
        HeartRateApp.instance.repository.medicationBeanDao.insert(new MedicationBean(null, "Aspirin", "1", "pill", "daily",
                Collections.singletonList(new MedicationTimeBean("08:00", true)), new Date(), new Date(System.currentTimeMillis() + 86400000L)));
        alarms();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity re-arms the reminder, and its PendingIntent carries the
        // medication action and request code 50.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.manage.monitor.keep.tracker.heartrate.reminder.medication", fired.getAction());
        assertEquals(50, shadowOf(alarm.operation).getRequestCode());
    }
}
