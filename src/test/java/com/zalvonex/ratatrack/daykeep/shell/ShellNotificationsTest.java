package com.zalvonex.ratatrack.daykeep.shell;

import static com.zalvonex.ratatrack.daykeep.shell.ShellTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.zalvonex.ratatrack.daykeep.BuWorker;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.PinnedNotifications;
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
import java.util.UUID;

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
        PrefsStore.putInt2(app, "ALARM_HOUR", 9);
        PrefsStore.putInt2(app, "ALARM_MINUTE", 5);
        AlarmScheduler.SchedulerHolder.INSTANCE.initReminderIntent();
        AlarmScheduler.SchedulerHolder.INSTANCE.scheduleDailyReminder();
        alarms().getNextScheduledAlarm().operation.send();
        idle(100);
        Notification reminder = notifications.getNotification(2000);
        assertNotNull(reminder);
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open.getStringExtra("TARGET"));
        assertEquals(2000, open.getIntExtra("NOTIFICATION_ID", -1));
    }

    @Test
    public void pinnedBarIsAnOngoingForegroundNotificationStartedByTheWorker() {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        ListenableWorker.Result result = new BuWorker(app, parameters).doWork();
        assertTrue(result instanceof ListenableWorker.Result.Success);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PinnedNotifications.class.getName(), started.getComponent().getClassName());

        PinnedNotifications service = Robolectric.buildService(PinnedNotifications.class, started).create().startCommand(0, 1).get();
        Notification bar = shadowOf(service).getLastForegroundNotification();
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(notifications.getNotification(1000));
    }

    @Test
    public void screenOnShowsTheNextPopupOncePerInterval() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(100);
        assertNotNull(notifications.getNotification(1));
        assertEquals(1, PrefsStore.getInt2(app, "POPUP_NOTIFICATION_LAST_TYPE", 0));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertEquals(1, notifications.size());
        app.getSharedPreferences("constant_config", Context.MODE_PRIVATE).edit().putLong("POPUP_NOTIFICATION_TIME", 0).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        assertNotNull(notifications.getNotification(2));
    }

    @Test
    public void mainActivityReArmsTodaysMedicationReminders() {
        HeartRateApp.instance.repository.medicationBeanDao.insert(new MedicationBean(null, "Aspirin", "1", "pill", "daily",
                Collections.singletonList(new MedicationTimeBean("08:00", true)), new Date(), new Date(System.currentTimeMillis() + 86400000L)));
        alarms();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.manage.monitor.keep.tracker.heartrate.reminder.medication", fired.getAction());
        assertEquals(50, shadowOf(alarm.operation).getRequestCode());
    }
}
