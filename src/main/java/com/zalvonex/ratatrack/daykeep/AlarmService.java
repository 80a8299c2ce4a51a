/*
 * A started service that can't be bound, because onBind returns null. On each start it reads the
 * saved alarm hour and minute and shows one high-priority reminder notification with id 2000 on
 * the "reminder" channel, with the time written into custom layouts. Tapping the reminder opens
 * MainActivity with extras that name the package and the target "tracker".
 */
package com.zalvonex.ratatrack.daykeep;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.heartrate.monitorhealth.tracker.R;

import androidx.core.app.NotificationCompat;

import java.util.Locale;

import app.common.PrefsStore;

public class AlarmService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    // Formats the time as HH:MM with zero padding.
    public final String formatTime(int hour, int minute) {
        StringBuilder time = new StringBuilder();
        // Example: hour 9 and minute 5 give "09:05"; values of 10 and above are appended unpadded,
        // so 14 and 30 give "14:30".
        if (hour < 10) {
            time.append("0");
        } else {
            time.append("");
        }
        time.append(hour);
        time.append(":");
        if (minute < 10) {
            time.append("0");
        } else {
            time.append("");
        }
        time.append(minute);
        return time.toString();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        int hour = PrefsStore.getConfigInt(this, "ALARM_HOUR", 10);
        int minute = PrefsStore.getConfigInt(this, "ALARM_MINUTE", 0);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling and then re-notifying id 2000 leaves a single reminder after repeated starts
        // rather than stacking copies.
        manager.cancel(2000);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_reminder_min);
        RemoteViews remoteViewsBig = new RemoteViews(getPackageName(), R.layout.layout_reminder_middle);
        // Both layouts get the same text; Locale.ENGLISH fixes how the format string renders,
        // whatever the device locale is.
        remoteViews.setTextViewText(R.id.tv_content, String.format(Locale.ENGLISH, getString(R.string.you_will_record_hr), formatTime(hour, minute)));
        remoteViewsBig.setTextViewText(R.id.tv_content, String.format(Locale.ENGLISH, getString(R.string.you_will_record_hr), formatTime(hour, minute)));
        // The channel id is given here and again in setChannelId, and it must match the channel
        // created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "reminder");
        builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
        builder.setChannelId("reminder");
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("PACKAGE_NAME", getPackageName());
        intent1.putExtra("to", "tracker");
        // Request code 31 with FLAG_UPDATE_CURRENT makes later starts reuse one PendingIntent with
        // refreshed extras; FLAG_IMMUTABLE is added from API 31, where a mutability flag is
        // required.
        builder.setContentIntent(PendingIntent.getActivity(this, 31, intent1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setAutoCancel(false);
        // On API 31 and above, the compact view uses the small layout and the expanded view uses
        // the middle one.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.R) {
            builder.setCustomContentView(remoteViews);
            builder.setCustomBigContentView(remoteViewsBig);
        } else {
            // This test holds at every SDK level, so on API 30 and below the middle layout always
            // fills the compact, expanded and heads-up views.
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1) {
                builder.setCustomContentView(remoteViewsBig);
                builder.setCustomBigContentView(remoteViewsBig);
                builder.setCustomHeadsUpContentView(remoteViewsBig);
            }
        }
        // Creating the channel on every start is allowed; for an id that already exists, the
        // system keeps that channel's current importance.
        NotificationChannel notificationChannel = new NotificationChannel("reminder", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        manager.createNotificationChannel(notificationChannel);
        Notification notification = builder.build();
        manager.notify(2000, notification);
        return super.onStartCommand(intent, flags, startId);
    }
}
