/*
 * Handles the daily medication reminder alarm, whose broadcast carries a data bundle with a
 * reminder index and a parcelable MedicationItem. When the current time falls within the item's
 * start and end times, it posts notification 4000 on the medication_reminder channel, which opens
 * LoadingActivity aimed at MedicationListActivity, and it stores today's date in MMKV. Whether or
 * not it notified, it then re-arms an exact alarm with the same bundle one day later, so the chain
 * keeps firing even past endTime. A broadcast with another action, no bundle or no bean is
 * dropped, and that ends the chain.
 */
package app.medication.ui;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationListActivity;
import com.tencent.mmkv.MMKV;

import app.common.DateUtil;

import androidx.core.app.NotificationCompat;

import java.util.Date;

public final class MedicationReminderReceiver extends BroadcastReceiver {

    /**
     * Holds the bean of the broadcast being handled and is overwritten on every onReceive.
     */
    public MedicationItem reminder;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.manage.monitor.keep.tracker.heartrate.reminder.medication")) {
            Bundle bundleExtra = intent.getBundleExtra("data");
            if (bundleExtra == null) {
                Log.e("MedicationReminderReceiver", "onReceive: data===null");
                return;
            }
            // -10 is the fallback when index is missing, and it still yields request code 40
            // below.
            int index = bundleExtra.getInt("index", -10);
            this.reminder = bundleExtra.getParcelable("bean");
            if (this.reminder == null) {
                Log.e("MedicationReminderReceiver", "onReceive: bean===null");
                return;
            }
            long startTime = this.reminder.startTime;
            long endTime = this.reminder.endTime;
            Log.e("MedicationReminderReceiver", "onReceive: startTime =" + startTime + "----endTime=" + endTime + " -----System.currentTimeMillis()=" + System.currentTimeMillis());
            // Notifies only when startTime < now <= endTime. For example, with startTime 1000 and
            // endTime 5000, a broadcast at 5000 notifies and one at 1000 does not.
            if (System.currentTimeMillis() <= endTime && startTime < System.currentTimeMillis()) {
                Log.e("MedicationReminderReceiver", "onReceive: createReminderNotification");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(4000);
                // The small layout shows a fixed prompt, while the middle layout shows the
                // medicine name and the dosage followed by the localized unit.
                RemoteViews minRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_med_reminder_min);
                RemoteViews middleRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_med_reminder_middle);
                minRemoteViews.setTextViewText(R.id.tv_content, context.getString(R.string.time_to_take_your_medicine));
                middleRemoteViews.setTextViewText(R.id.tv_content, this.reminder.name);
                middleRemoteViews.setTextViewText(R.id.tv_dosage, this.reminder.dosage + BsResultUtils.getLocalizedText(context, this.reminder.unit));
                // The notification opens LoadingActivity instead of the list directly, passing the
                // list's class name as TARGET along with the notification id and the source.
                String targetName = MedicationListActivity.class.getName();
                Intent launchIntent = new Intent(context, LoadingActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.putExtra("PACKAGE_NAME", context.getPackageName());
                launchIntent.putExtra("TARGET", targetName);
                launchIntent.putExtra("NOTIFICATION_ID", 4000);
                launchIntent.putExtra("FROM", "medication");
                int version = Build.VERSION.SDK_INT;
                // Request code 33 is fixed, so every reminder shares one content PendingIntent and
                // FLAG_UPDATE_CURRENT replaces its extras. A mutability flag is mandatory from
                // Android 12 (S) on, hence FLAG_IMMUTABLE there.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        context,
                        33,
                        launchIntent,
                        version >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT
                );
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "medication_reminder");
                builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
                builder.setChannelId("medication_reminder");
                builder.setCategory(NotificationCompat.CATEGORY_CALL);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setContentIntent(contentIntent);
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                builder.setAutoCancel(false);
                // Above Android 11 (R), the collapsed view uses the small layout. Older versions
                // show the middle layout for the collapsed, expanded and heads-up views.
                if (version > Build.VERSION_CODES.R) {
                    builder.setCustomContentView(minRemoteViews);
                    builder.setCustomBigContentView(middleRemoteViews);
                } else {
                    builder.setCustomContentView(middleRemoteViews);
                    builder.setCustomBigContentView(middleRemoteViews);
                    builder.setCustomHeadsUpContentView(middleRemoteViews);
                }
                // Creating a channel that already exists does not change its importance, so edits
                // to these settings do not reach installs that already have the channel.
                NotificationChannel notificationChannel = new NotificationChannel("medication_reminder", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                Log.e("MedicationReminderReceiver", "onReceive: notify 4000-----1");
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.notify(4000, builder.build());
                Log.e("MedicationReminderReceiver", "onReceive: notify 4000-----2");
                // Stored as yyyy-MM-dd, so this key records the last day a reminder was shown, not
                // the exact time.
                MMKV.defaultMMKV().encode("MEDICATION_NOTIFICATION_TIME", DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            }
            // The re-arm step runs for every broadcast that passed the null checks, including
            // those outside the time window.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent();
            alarmIntent.setAction("com.manage.monitor.keep.tracker.heartrate.reminder.medication");
            alarmIntent.setPackage(context.getPackageName());
            // The next firing needs the same index and bean.
            alarmIntent.putExtra("data", bundleExtra);
            // Request code index + 50 identifies this reminder's alarm. For example, index 3 gives
            // 53, so the cancel below matches the alarm that was set for the same index.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, index + 50, alarmIntent, flags);
            if (alarmManager != null && alarmPendingIntent != null) {
                // Cancelling first leaves only the alarm set next pending for this request code.
                alarmManager.cancel(alarmPendingIntent);
            }
            // Next day, same time.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarmPendingIntent);
        }
    }
}
