/*
 * Foreground service that, on every start, builds a pinned notification from a custom layout with
 * three buttons and posts it with id 1000 on the low-importance "pinned_bar" channel. Each button
 * opens LoadingActivity through its own PendingIntent, carrying the target activity's class name
 * and "pinned" as its source. The main measure screen, blood pressure and blood sugar are the
 * targets. Code in the same process can bind and get the service object back through LocalBinder.
 */
package com.zalvonex.ratatrack.daykeep;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;

import androidx.core.app.NotificationCompat;

public class PinnedNotifications extends Service {

    public final class LocalBinder extends Binder {
        public PinnedNotifications getService() {
            return PinnedNotifications.this;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("BuWorker", "PinnedNotifications onStartCommand");
        Log.e("BuWorker", "PinnedNotifications createPinnedBar");
        RemoteViews notifyView = new RemoteViews(getPackageName(), R.layout.layout_pinned_bar);
        // Request codes 10, 11 and 12 keep the three PendingIntents distinct; intents differing
        // only in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite one
        // button's target with another's.
        notifyView.setOnClickPendingIntent(R.id.tv_measure, createPendingIntent(this, MainActivity.class.getName(), 10));
        notifyView.setOnClickPendingIntent(R.id.tv_bp, createPendingIntent(this, BloodPressureActivity.class.getName(), 11));
        notifyView.setOnClickPendingIntent(R.id.tv_bs, createPendingIntent(this, BloodSugarActivity.class.getName(), 12));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(PinnedNotifications.this, "pinned_bar");
        builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
        builder.setOngoing(true);
        builder.setCustomContentView(notifyView);
        builder.setContent(notifyView);

        NotificationManager manager = (NotificationManager) PinnedNotifications.this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must equal the one given to the builder; creating a channel whose id
        // already exists does not reset importance the user has changed.
        NotificationChannel notificationChannel = new NotificationChannel("pinned_bar", "PinnedBar", NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(notificationChannel);
        // notify and startForeground share id 1000, so the one notification both stays posted and
        // keeps the service in the foreground.
        manager.notify(1000, builder.build());
        startForeground(1000, builder.build());
        // Returns the base Service restart mode.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    public LocalBinder binder = new LocalBinder();


    //创建回调到对应页面的 PendingIntent
    public static PendingIntent createPendingIntent(Context context, String target, int requestCode) {

        Intent intent = new Intent(context, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PACKAGE_NAME", context.getPackageName());
        intent.putExtra("TARGET", target);

        intent.putExtra("FROM", "pinned");

        // From Android 12, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there; older versions get FLAG_UPDATE_CURRENT alone.
        return PendingIntent.getActivity(context, requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
