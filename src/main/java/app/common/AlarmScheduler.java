/*
 * Schedules reminder broadcasts inside the app through AlarmManager: a one-shot alarm per
 * medication item, a daily repeating reminder at a stored hour and minute, and a water reminder
 * that is either fired at once or cancelled. Each method builds an explicit broadcast Intent with
 * its own action and request code (30 daily, 40 water, 50 plus the index for medication) and keeps
 * the result in the shared PendingIntent field. The daily path relies on initReminderIntent having
 * run, while the medication and water paths fetch the AlarmManager themselves. SchedulerHolder
 * offers one shared instance built from the application context.
 */
package app.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import app.medication.ui.MedicationItem;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;

import java.util.Calendar;

/**
 * Schedules reminder broadcasts; lastPendingIntent always holds the PendingIntent built by the last method
 * called.
 */
public final class AlarmScheduler {
    /**
     * Fetched from the context by initReminderIntent, setMedicationReminder and setWaterReminder;
     * scheduleDailyReminder only reads it.
     */
    public AlarmManager aM;
    public Context mContext;
    public PendingIntent lastPendingIntent;

    /**
     * Fires once at medicationItem.time today; a time already past is delivered immediately by AlarmManager.
     */
    public final void setMedicationReminder(final MedicationItem medicationItem, int Index) {
        Log.e("MedicationReminderReceiver", "setMedicationReminder==" + medicationItem.name);
        aM = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Starts from the current date and time and overwrites only hour, minute and second below,
        // so the alarm day stays today.
        Calendar mCalendar = Calendar.getInstance();
        // parseDate returns null on a malformed medicationItem.time, which then fails inside getHourOfDay.
        mCalendar.set(Calendar.HOUR_OF_DAY, DateUtil.getHourOfDay(DateUtil.parseDate(medicationItem.time, "HH:mm")));
        mCalendar.set(Calendar.MINUTE, DateUtil.getMinuteOfHour(DateUtil.parseDate(medicationItem.time, "HH:mm")));
        // For example, a time of "08:30" sets hour 8, minute 30 and second 0 on today's date.
        mCalendar.set(Calendar.SECOND, 0);
        Intent intent = new Intent();
        intent.setAction("com.manage.monitor.keep.tracker.heartrate.reminder.medication");
        // Explicit (package set): manifest receivers get no implicit broadcasts on Android 8+.
        intent.setPackage(mContext.getPackageName());
        // The receiver gets both the index and the parcelable item, wrapped in a Bundle under the
        // "data" extra.
        Bundle b = new Bundle();
        b.putInt("index", Index);
        b.putParcelable("bean", medicationItem);
        intent.putExtra("data", b);
        Log.e("MedicationReminderReceiver", "setMedicationReminder: " + "bean===" + medicationItem.toString());

        // Request code Index + 50 gives each medication index its own PendingIntent (index 2 uses
        // 52), so items don't overwrite each other's alarms. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing match, and from API 31 a mutability flag must be given.
        lastPendingIntent = PendingIntent.getBroadcast(
                mContext,
                Index + 50, intent,
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );
        Log.e("MedicationReminderReceiver", "setMedicationReminder" + "com.manage.monitor.keep.tracker.heartrate.reminder.medication");
        // Cancelling the matching PendingIntent first removes any alarm already set for this index
        // before the new time is set.
        if (aM != null && lastPendingIntent != null) {
            aM.cancel(lastPendingIntent);
        }
        Log.e("MedicationReminderReceiver", "setMedicationReminder " + " setExact");
        // RTC_WAKEUP uses wall-clock time and wakes the device, and setExact delivers once without
        // repeating.
        aM.setExact(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), lastPendingIntent);

    }

    /**
     * Only stores the context; aM and lastPendingIntent stay null until one of the scheduling
     * methods runs.
     */
    public AlarmScheduler(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Must run before scheduleDailyReminder, which uses aM and lastPendingIntent without setting them.
     */
    public final void initReminderIntent() {
        aM = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        int Flag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent();
        intent.setAction("com.manage.monitor.keep.tracker.heartrate.reminder");
        // Explicit (package set): manifest receivers get no implicit broadcasts on Android 8+.
        intent.setPackage(mContext.getPackageName());
        // Request code 30 with no extras; FLAG_UPDATE_CURRENT reuses an existing matching
        // PendingIntent instead of creating another.
        lastPendingIntent = PendingIntent.getBroadcast(
                mContext,
                30, intent,
                Flag
        );
    }

    /**
     * Reads the configured hour and minute (defaults 10 and 0) and repeats every DAY_IN_MILLIS
     * from today at that time; if that time has already passed today, AlarmManager delivers the
     * first broadcast at once.
     */
    public final void scheduleDailyReminder() {
        Calendar mCalendar = java.util.Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, PrefsStore.getConfigInt(mContext, "ALARM_HOUR",10));
        mCalendar.set(Calendar.MINUTE, PrefsStore.getConfigInt(mContext, "ALARM_MINUTE",0));
        mCalendar.set(Calendar.SECOND, 0);
        // setRepeating is inexact from API 19, so deliveries may drift from the set minute.
        aM.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, lastPendingIntent);
    }

    /**
     * With Enable true, any pending water alarm is cancelled and then one exact delivery is set
     * for the current moment; with false, the alarm is only cancelled.
     */
    public final void setWaterReminder(boolean Enable) {
        aM = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        int Flag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent intent = new Intent();
        intent.setAction("com.manage.monitor.keep.tracker.heartrate.reminder.water");
        // Explicit (package set): manifest receivers get no implicit broadcasts on Android 8+.
        intent.setPackage(mContext.getPackageName());
        lastPendingIntent = PendingIntent.getBroadcast(
                mContext,
                40, intent,
                Flag
        );
        if (aM != null && lastPendingIntent != null) {
            aM.cancel(lastPendingIntent);
        }
        if (Enable) {
            // The trigger time is the current time, so the broadcast goes out right away rather
            // than later.
            aM.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), lastPendingIntent);
        } else {
            aM.cancel(lastPendingIntent);
        }
    }

    /**
     * Lazy holder: INSTANCE is created on first use of this class, so HeartRateApp.instance must
     * already be set by then.
     */
    public static final class SchedulerHolder {
        public static final AlarmScheduler INSTANCE = new AlarmScheduler(HeartRateApp.instance.getApplicationContext());
    }
}
