/*
 * Turns the daily reminder broadcast into a high-priority notification that shows the configured
 * time. It reads the stored hour and minute, formats them as HH:mm into custom small and large
 * layouts, and posts under id 2000. Tapping it opens LoadingActivity with extras naming the main
 * activity as the target. Broadcasts with any other action are ignored.
 */
package app.common;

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

import androidx.core.app.NotificationCompat;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.MainActivity;

import java.util.Locale;

public final class ReminderReceiver extends BroadcastReceiver {
    /**
     * Zero-pads both parts: 9 and 5 give "09:05", and 14 and 30 give "14:30".
     */
    public final String formatTime(int hour, int minute) {
        StringBuilder strHour = new StringBuilder();
        if (hour < 10) {
            strHour.append("0");
        } else {
            strHour.append("");
        }
        strHour.append(hour).append(":");
        if (minute < 10) {
            strHour.append("0").append(minute);
        } else {
            strHour.append("").append(minute);
        }
        return strHour.toString();
    }


    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.manage.monitor.keep.tracker.heartrate.reminder")) {
                // Same keys and defaults as AlarmScheduler.scheduleDailyReminder, so the shown
                // time matches the scheduled one.
                int hour = PrefsStore.getConfigInt(context, "ALARM_HOUR", 10);
                int min = PrefsStore.getConfigInt(context, "ALARM_MINUTE", 0);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Removes any earlier reminder with the same id 2000 before posting a new one.
                manager.cancel(2000);
                RemoteViews small = new RemoteViews(context.getPackageName(), R.layout.layout_reminder_min);
                RemoteViews big = new RemoteViews(context.getPackageName(), R.layout.layout_reminder_middle);

                small.setTextViewText(R.id.tv_content, String.format(Locale.ENGLISH, context.getString(R.string.you_will_record_hr), formatTime(hour, min)));
                big.setTextViewText(R.id.tv_content, String.format(Locale.ENGLISH, context.getString(R.string.you_will_record_hr), formatTime(hour, min)));

                // The builder's channel id must match the id of the channel created below.
                String id = "reminder";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
                builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
                builder.setChannelId(id);
                builder.setCategory(NotificationCompat.CATEGORY_CALL);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                String targetClassName = MainActivity.class.getName();
                // The tap starts LoadingActivity, passing the target class name, the notification
                // id 2000 and a "FROM" value of "alarm" as extras.
                Intent targetIntent = new Intent(context, LoadingActivity.class);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetIntent.putExtra("PACKAGE_NAME", context.getPackageName());
                targetIntent.putExtra("TARGET", targetClassName);
                targetIntent.putExtra("NOTIFICATION_ID", 2000);
                targetIntent.putExtra("FROM", "alarm");
                // FLAG_UPDATE_CURRENT refreshes the extras on an existing activity PendingIntent
                // with request code 31.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 31, targetIntent, Build.VERSION.SDK_INT>=31?PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);

                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // Not auto-cancelled, so the notification stays after a tap until it is cancelled
                // by id 2000.
                builder.setAutoCancel(false);
                // Above API 30 the small layout is the collapsed view and the large one the
                // expanded view; otherwise the large layout is used for the collapsed, expanded
                // and heads-up views.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    builder.setCustomContentView(small);
                    builder.setCustomBigContentView(big);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 ||Build.VERSION.SDK_INT <=Build.VERSION_CODES.O_MR1) {
                    builder.setCustomContentView(big);
                    builder.setCustomBigContentView(big);
                    builder.setCustomHeadsUpContentView(big);
                }
                // High importance lets the notification appear as heads-up on systems that use
                // channels.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(id, "heart_rate_channel", importance);
                notificationChannel.enableLights(true);
                // Creating a channel whose id already exists does not change its importance, so
                // the settings from the first creation remain.
                manager.createNotificationChannel(notificationChannel);
                manager.notify(2000, builder.build());
        }
    }
}
