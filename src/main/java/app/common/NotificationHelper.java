/*
 * Posts six fixed popup notifications, each built from its own set of heart-rate, blood-pressure
 * or blood-sugar layouts. Every show method follows the same order: cancel its own earlier copy,
 * build three layout sizes, configure a public high-priority notification in the "popup" group and
 * pick layouts by Android version. It then creates its channel, posts, and records its type in
 * "POPUP_NOTIFICATION_LAST_TYPE". ScreenOnReceiver reads that value to pick the next method, so
 * the values written cycle 1, 2, 3, 4, 5, 0. Taps go through createPendingIntent, which opens
 * LoadingActivity with the target screen in the extras.
 */
package app.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.MainActivity;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;

public final class NotificationHelper {

    public NotificationHelper() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this nested class is first used, which is the
     * first read of SingletonHolder.INSTANCE. The helper has no fields, so the instance only
     * groups the show methods.
     */
    public static final class SingletonHolder {
        public static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    /**
     * First popup of the rotation: notification id 1, request code 20, opens MainActivity, and
     * records type 1 so that showHr2Notification comes next.
     */
    public final void showHr1Notification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any earlier copy posted under the same id, so at most one notification with id 1
        // exists.
        manager.cancel(1);
        // Three sizes of the same content; the version branch below decides which of them are
        // used.
        RemoteViews minViews = new RemoteViews(context.getPackageName(), R.layout.layout_hr_1_min);
        RemoteViews middleViews = new RemoteViews(context.getPackageName(), R.layout.layout_hr_1_middle);
        RemoteViews maxViews = new RemoteViews(context.getPackageName(), R.layout.layout_hr_1_max);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "hr_1");
        builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
        builder.setChannelId("hr_1");
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // Priority matters only before Android 8.0; from 8.0 the high importance of the channel
        // created below plays that role.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // The request code and notification id are unique to this popup; createPendingIntent
        // explains why the request codes must differ.
        builder.setContentIntent(NotificationHelper.createPendingIntent(context, MainActivity.class.getName(), 20, 1));
        // The builder's sound is used only before Android 8.0; from 8.0 the channel's null sound
        // below applies instead.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setGroupSummary(false);
        builder.setGroup("popup");
        // Tapping does not dismiss the notification; the notification id travels in the tap
        // intent's extras instead.
        builder.setAutoCancel(false);
        // Above API 30 the small layout is collapsed and the large one expanded, with no custom
        // heads-up view. APIs 28 to 30 use the large layout for all three views. API 27 and below
        // use the middle layout collapsed and heads-up, and the large one expanded.
        if (Build.VERSION.SDK_INT > 30) {
            builder.setCustomContentView(minViews);
            builder.setCustomBigContentView(maxViews);
        } else if (Build.VERSION.SDK_INT > 27) {
            builder.setCustomContentView(maxViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(maxViews);
        } else if (Build.VERSION.SDK_INT <= 27) {
            builder.setCustomContentView(middleViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(middleViews);
        }

        // From Android 8.0 a notification can post only to an existing channel; calling this again
        // with the same id does not add a second channel.
        NotificationChannel channel = new NotificationChannel("hr_1", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        // With no channel sound, these popups are silent from Android 8.0 on, though lights are
        // enabled.
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        manager.notify(1, builder.build());
        // Written last, so if an earlier step throws, the stored type stays and the same popup is
        // chosen again next time.
        PrefsStore.putConfigInt(context, "POPUP_NOTIFICATION_LAST_TYPE", 1);
    }

    /**
     * Second popup: id 2, request code 21, opens MainActivity, and records 2 so that
     * showBp1Notification follows. The steps match showHr1Notification, using the hr_2 layouts and
     * channel.
     */
    public final void showHr2Notification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(2);
        RemoteViews minViews = new RemoteViews(context.getPackageName(), R.layout.layout_hr_2_min);
        RemoteViews middleViews = new RemoteViews(context.getPackageName(), R.layout.layout_hr_2_middle);
        RemoteViews maxViews = new RemoteViews(context.getPackageName(), R.layout.layout_hr_2_max);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "hr_2");
        builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
        builder.setChannelId("hr_2");
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(NotificationHelper.createPendingIntent(context, MainActivity.class.getName(), 21, 2));
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setGroupSummary(false);
        builder.setGroup("popup");
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT > 30) {
            builder.setCustomContentView(minViews);
            builder.setCustomBigContentView(maxViews);
        } else if (Build.VERSION.SDK_INT > 27) {
            builder.setCustomContentView(maxViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(maxViews);
        } else if (Build.VERSION.SDK_INT <= 27) {
            builder.setCustomContentView(middleViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(middleViews);
        }

        // Each popup has its own channel id, but all six share the visible name
        // "heart_rate_channel".
        NotificationChannel channel = new NotificationChannel("hr_2", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        manager.notify(2, builder.build());
        PrefsStore.putConfigInt(context, "POPUP_NOTIFICATION_LAST_TYPE", 2);
    }

    /**
     * Third popup: id 3, request code 22, opens BloodPressureActivity, and records 3 so that
     * showBp2Notification follows.
     */
    public final void showBp1Notification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(3);
        RemoteViews minViews = new RemoteViews(context.getPackageName(), R.layout.layout_bp_1_min);
        RemoteViews middleViews = new RemoteViews(context.getPackageName(), R.layout.layout_bp_1_middle);
        RemoteViews maxViews = new RemoteViews(context.getPackageName(), R.layout.layout_bp_1_max);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "bp_1");
        builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
        builder.setChannelId("bp_1");
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(NotificationHelper.createPendingIntent(context, BloodPressureActivity.class.getName(), 22, 3));
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setGroupSummary(false);
        builder.setGroup("popup");
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT > 30) {
            builder.setCustomContentView(minViews);
            builder.setCustomBigContentView(maxViews);
        } else if (Build.VERSION.SDK_INT > 27) {
            builder.setCustomContentView(maxViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(maxViews);
        } else if (Build.VERSION.SDK_INT <= 27) {
            builder.setCustomContentView(middleViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(middleViews);
        }

        NotificationChannel channel = new NotificationChannel("bp_1", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        manager.notify(3, builder.build());
        PrefsStore.putConfigInt(context, "POPUP_NOTIFICATION_LAST_TYPE", 3);
    }

    /**
     * Fourth popup: id 4, request code 23, opens BloodPressureActivity, and records 4 so that
     * showBs1Notification follows.
     */
    public final void showBp2Notification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(4);
        RemoteViews minViews = new RemoteViews(context.getPackageName(), R.layout.layout_bp_2_min);
        RemoteViews middleViews = new RemoteViews(context.getPackageName(), R.layout.layout_bp_2_middle);
        RemoteViews maxViews = new RemoteViews(context.getPackageName(), R.layout.layout_bp_2_max);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "bp_2");
        builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
        builder.setChannelId("bp_2");
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(NotificationHelper.createPendingIntent(context, BloodPressureActivity.class.getName(), 23, 4));
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setGroupSummary(false);
        builder.setGroup("popup");
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT > 30) {
            builder.setCustomContentView(minViews);
            builder.setCustomBigContentView(maxViews);
        } else if (Build.VERSION.SDK_INT > 27) {
            builder.setCustomContentView(maxViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(maxViews);
        } else if (Build.VERSION.SDK_INT <= 27) {
            builder.setCustomContentView(middleViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(middleViews);
        }

        NotificationChannel channel = new NotificationChannel("bp_2", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        manager.notify(4, builder.build());
        PrefsStore.putConfigInt(context, "POPUP_NOTIFICATION_LAST_TYPE", 4);
    }

    /**
     * Fifth popup: id 5, request code 24, opens BloodSugarActivity, and records 5 so that
     * showBs2Notification follows.
     */
    public final void showBs1Notification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(5);
        RemoteViews minViews = new RemoteViews(context.getPackageName(), R.layout.layout_bs_1_min);
        RemoteViews middleViews = new RemoteViews(context.getPackageName(), R.layout.layout_bs_1_middle);
        RemoteViews maxViews = new RemoteViews(context.getPackageName(), R.layout.layout_bs_1_max);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "bs_1");
        builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
        builder.setChannelId("bs_1");
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(NotificationHelper.createPendingIntent(context, BloodSugarActivity.class.getName(), 24, 5));
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setGroupSummary(false);
        builder.setGroup("popup");
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT > 30) {
            builder.setCustomContentView(minViews);
            builder.setCustomBigContentView(maxViews);
        } else if (Build.VERSION.SDK_INT > 27) {
            builder.setCustomContentView(maxViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(maxViews);
        } else if (Build.VERSION.SDK_INT <= 27) {
            builder.setCustomContentView(middleViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(middleViews);
        }

        NotificationChannel channel = new NotificationChannel("bs_1", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        manager.notify(5, builder.build());
        PrefsStore.putConfigInt(context, "POPUP_NOTIFICATION_LAST_TYPE", 5);
    }

    /**
     * Sixth popup: id 6, request code 25, opens BloodSugarActivity.
     */
    public final void showBs2Notification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(6);
        RemoteViews minViews = new RemoteViews(context.getPackageName(), R.layout.layout_bs_2_min);
        RemoteViews middleViews = new RemoteViews(context.getPackageName(), R.layout.layout_bs_2_middle);
        RemoteViews maxViews = new RemoteViews(context.getPackageName(), R.layout.layout_bs_2_max);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "bs_2");
        builder.setSmallIcon(R.drawable.iv_logo_notification_icon);
        builder.setChannelId("bs_2");
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(NotificationHelper.createPendingIntent(context, BloodSugarActivity.class.getName(), 25, 6));
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setGroupSummary(false);
        builder.setGroup("popup");
        builder.setAutoCancel(false);
        if (Build.VERSION.SDK_INT > 30) {
            builder.setCustomContentView(minViews);
            builder.setCustomBigContentView(maxViews);
        } else if (Build.VERSION.SDK_INT > 27) {
            builder.setCustomContentView(maxViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(maxViews);
        } else if (Build.VERSION.SDK_INT <= 27) {
            builder.setCustomContentView(middleViews);
            builder.setCustomBigContentView(maxViews);
            builder.setCustomHeadsUpContentView(middleViews);
        }

        NotificationChannel channel = new NotificationChannel("bs_2", "heart_rate_channel", NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setSound(null, null);
        manager.createNotificationChannel(channel);
        manager.notify(6, builder.build());
        // Writes 0 rather than 6, so ScreenOnReceiver starts over with showHr1Notification and the
        // rotation repeats.
        PrefsStore.putConfigInt(context, "POPUP_NOTIFICATION_LAST_TYPE", 0);
    }

    /**
     * Builds the tap action for every popup. It always starts LoadingActivity and passes the
     * package, the class name of the screen to reach, the notification id and the source "popup"
     * as extras.
     */
    public static PendingIntent createPendingIntent(Context context, String targetClassName, int requestCode, int notificationId) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PACKAGE_NAME", context.getPackageName());
        intent.putExtra("TARGET", targetClassName);
        intent.putExtra("NOTIFICATION_ID", notificationId);
        intent.putExtra("FROM", "popup");
        // Intents that differ only in extras share one PendingIntent, so the distinct request
        // codes 20 to 25 keep each popup's extras apart. FLAG_UPDATE_CURRENT refreshes the extras
        // of an existing one, and from API 31 a mutability flag is required, here FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
