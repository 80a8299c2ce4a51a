/*
 * Posts a drink-water notification and keeps the reminder alarm going. For the water reminder
 * action, it posts the notification only between 8:00 and 20:00 today. It then cancels any pending
 * reminder alarm and, if the MMKV switch is on, sets an exact alarm one interval ahead that sends
 * the same action back here, so each firing schedules the next.
 */
package app.water;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;
import com.tencent.mmkv.MMKV;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Random;

public final class WaterReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored and produces neither a notification nor a new alarm.
        if (TextUtils.equals(action, "com.manage.monitor.keep.tracker.heartrate.reminder.water")) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Both limits are today with hour, minute and second replaced; milliseconds keep their
            // current value.
            long beginLimitTimeMs = calendar.getTimeInMillis();
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.HOUR_OF_DAY, 20);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            long endLimitTimeMs = endCalendar.getTimeInMillis();
            // The start is exclusive and the end inclusive; a broadcast at 21:30 posts nothing but
            // still reschedules below.
            boolean post = System.currentTimeMillis() <= endLimitTimeMs && beginLimitTimeMs < System.currentTimeMillis();
            if (post) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancelling id 3000 first leaves only one reminder showing; the same id is used
                // for notify and sent in the open intent.
                notificationManager.cancel(3000);
                RemoteViews compactViews = new RemoteViews(context.getPackageName(), R.layout.layout_water_reminder_min);
                RemoteViews expandedViews = new RemoteViews(context.getPackageName(), R.layout.layout_water_reminder_middle);
                // buildReminderText runs once per view, so the compact and expanded layouts can
                // show different random messages.
                compactViews.setTextViewText(R.id.tv_content, buildReminderText(context));
                expandedViews.setTextViewText(R.id.tv_content, buildReminderText(context));
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "water_reminder");
                builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
                builder.setChannelId("water_reminder");
                builder.setCategory(NotificationCompat.CATEGORY_CALL);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                String target = WaterActivity.class.getName();
                Intent openIntent = new Intent(context, LoadingActivity.class);
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openIntent.putExtra("PACKAGE_NAME", context.getPackageName());
                openIntent.putExtra("TARGET", target);
                openIntent.putExtra("NOTIFICATION_ID", 3000);
                openIntent.putExtra("FROM", "water");
                PendingIntent pendingIntent;
                // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
                // is added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, 32, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 32, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                builder.setContentIntent(pendingIntent);
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                builder.setAutoCancel(false);
                int NOTIFICATION_ID = 3000;
                // Above Android 11 the compact layout is used when collapsed; older versions use
                // the expanded layout for the collapsed, expanded and heads-up views.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    builder.setCustomContentView(compactViews);
                    builder.setCustomBigContentView(expandedViews);
                } else {
                    builder.setCustomContentView(expandedViews);
                    builder.setCustomBigContentView(expandedViews);
                    builder.setCustomHeadsUpContentView(expandedViews);
                }
                NotificationChannel channel = new NotificationChannel("water_reminder", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                notificationManager.createNotificationChannel(channel);
                Notification notification = builder.build();
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent();
            alarmIntent.setAction("com.manage.monitor.keep.tracker.heartrate.reminder.water");
            alarmIntent.setPackage(context.getPackageName());
            int REQUEST_CODE = 40;
            // Request code 40, with the same action and package, matches the alarm from an earlier
            // run, so cancel removes it before a new one is set.
            PendingIntent operation = PendingIntent.getBroadcast(context, REQUEST_CODE, alarmIntent, flag);
            if (manager != null && operation != null) {
                manager.cancel(operation);
            }
            // The switch defaults to off, so a missing setting ends the chain: the alarm is
            // cancelled and nothing new is scheduled.
            if (MMKV.defaultMMKV().decodeBool("water_drink_reminder_notifi_switch", false)) {
                long triggerAt = System.currentTimeMillis();
                String interval = MMKV.defaultMMKV().decodeString("WATER_NOTIFICATION_INTERVAL", "every_2_hour");
                // Unknown or missing keys fall back to two hours; every_3_hour gives 10800000 ms,
                // so a firing at 14:00 schedules the next one at 17:00.
                long time = 7200000L;
                if (TextUtils.equals(interval, "every_1_hour")) {
                    time = 3600000L;
                } else if (TextUtils.equals(interval, "every_2_hour")) {
                    time = 7200000L;
                } else if (TextUtils.equals(interval, "every_3_hour")) {
                    time = 10800000L;
                } else if (TextUtils.equals(interval, "every_4_hour")) {
                    time = 14400000L;
                } else if (TextUtils.equals(interval, "every_5_hour")) {
                    time = 18000000L;
                }
                manager.setExact(AlarmManager.RTC_WAKEUP, triggerAt + time, operation);
            } else {
                manager.cancel(operation);
            }
        }
    }

    /**
     * nextInt(6) gives 0 to 5, and adding one picks one of water_reminder_1 through
     * water_reminder_6.
     */
    public CharSequence buildReminderText(Context context) {
        return BsResultUtils.getLocalizedText(context, "water_reminder_" + (new Random().nextInt(6) + 1));
    }
}
