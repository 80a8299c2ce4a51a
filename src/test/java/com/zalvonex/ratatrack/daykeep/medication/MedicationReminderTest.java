/*
 * Checks the medication reminder chain. AlarmScheduler arms an alarm whose intent carries a
 * MedicationItem and an index in a "data" bundle. MedicationReminderReceiver turns that intent
 * into notification 4000 and arms the next day's alarm with the same data. The second test sends
 * an item whose window begins tomorrow and expects no notification but an alarm that is still
 * armed.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import static com.zalvonex.ratatrack.daykeep.WbmnTestSupport.findAlarm;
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
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.common.AlarmScheduler;
import app.medication.ui.MedicationItem;
import app.medication.ui.MedicationReminderReceiver;

@RunWith(RobolectricTestRunner.class)
public class MedicationReminderTest {
    /**
     * One day in milliseconds, used both for the item windows and for the expected next trigger
     * time.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns null when nothing has been posted under id 4000, the id these tests read back from
     * the receiver.
     */
    private Notification posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4000);
    }

    @Test
    public void reminderShowsNameAndDosageAndReArmsForTheNextDayWithItsData() {
        long now = System.currentTimeMillis();
        // The window runs from a day ago to five days ahead, so the current time falls inside it.
        MedicationItem item = new MedicationItem("Aspirin", "2", "medication_pill", now - DAY, now + 5 * DAY, "09:15");
        // Index 1 is expected to come back in the re-armed alarm's data.
        AlarmScheduler.SchedulerHolder.INSTANCE.setMedicationReminder(item, 1);
        Intent fired = shadowOf(findAlarm(AlarmScheduler.SchedulerHolder.INSTANCE.aM, i -> i.getBundleExtra("data") != null
                && "Aspirin".equals(((MedicationItem) i.getBundleExtra("data").getParcelable("bean")).name)).operation).getSavedIntent();
        // The intent is bound to this package, and the manifest must resolve it to the receiver
        // class.
        assertEquals(app.getPackageName(), fired.getPackage());
        assertEquals(MedicationReminderReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo.name);

        new MedicationReminderReceiver().onReceive(app, fired);
        // Inflates the expanded layout into real views so its texts can be read.
        View expanded = posted().bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Aspirin", ((TextView) expanded.findViewById(R.id.tv_content)).getText().toString());
        // Dosage "2" and the unit "medication_pill" shown as "pill" are joined with no space.
        assertEquals("2pill", ((TextView) expanded.findViewById(R.id.tv_dosage)).getText().toString());

        ShadowAlarmManager.ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        // The next alarm must fall one day from now, with a minute's margin for the time the test
        // takes.
        assertTrue(Math.abs(next.triggerAtTime - (System.currentTimeMillis() + DAY)) < 60000L);
        Intent nextDay = shadowOf(next.operation).getSavedIntent();
        Bundle data = nextDay.getBundleExtra("data");
        assertEquals(1, data.getInt("index"));
        assertEquals("Aspirin", ((MedicationItem) data.getParcelable("bean")).name);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(4000);
        new MedicationReminderReceiver().onReceive(app, nextDay);   // the re-armed alarm works too
        // The re-armed intent posts again, on the "medication_reminder" channel.
        assertEquals("medication_reminder", posted().getChannelId());
    }

    @Test
    public void nothingIsPostedOutsideTheStartEndWindowButTheAlarmStays() {
        long now = System.currentTimeMillis();
        Bundle data = new Bundle();
        data.putInt("index", 0);
        // The window starts a day from now, so the current time is outside it.
        data.putParcelable("bean", new MedicationItem("Later", "1", "medication_ml", now + DAY, now + 3 * DAY, "08:00"));
        // The receiver is called directly with a hand-built intent of the same shape that the
        // scheduler uses.
        new MedicationReminderReceiver().onReceive(app,
                new Intent("com.manage.monitor.keep.tracker.heartrate.reminder.medication").putExtra("data", data));
        assertNull(posted());
        // An alarm is still armed at least about a day ahead, allowing a minute's margin.
        assertTrue(alarms().peekNextScheduledAlarm().triggerAtTime > now + DAY - 60000L);
    }
}
