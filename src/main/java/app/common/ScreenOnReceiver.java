/*
 * Shows the next popup in NotificationHelper's rotation when the screen turns on or the user
 * unlocks, at most once per configured interval. The last popup time and type live in the
 * "constant_config" preferences, so the rotation and the wait survive restarts.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public final class ScreenOnReceiver extends BroadcastReceiver {

    public final void showNotificationIfDue(Context context) {
        // Minutes between popups, 120 by default, which gives 120 × 60 × 1000 = 7,200,000 ms
        // below. That product is int arithmetic, which holds intervals up to 35,791 minutes.
        int interval = PrefsStore.getConfigInt(context, "notification_time", 120);
        // The default date lies far in the past, so a first run counts as not today. The stored
        // day does not affect whether a popup is shown.
        boolean isToday = DateUtil.isSameDay(new Date(), DateUtil.parseDate(PrefsStore.getConfigString(context, "POPUP_NOTIFICATION_DAY", "1946-02-14"),"yyyy-MM-dd"));
        // 0 when never stored, so the first call is always due.
        long lastTime = context.getSharedPreferences("constant_config", Context.MODE_PRIVATE).getLong("POPUP_NOTIFICATION_TIME", 0L);
        if (!isToday) {
            // remember today as the last popup day
            PrefsStore.putConfigString(context, "POPUP_NOTIFICATION_DAY", DateUtil.formatDate(new Date(),"yyyy-MM-dd"));
        }
        if (System.currentTimeMillis() - lastTime > interval * 60 * 1000) {
            long currentTime = System.currentTimeMillis();
            // Stored before showing, so a USER_PRESENT broadcast right after SCREEN_ON finds a
            // fresh time and shows nothing. A type outside 0 to 5 shows nothing but still restarts
            // the wait.
            context.getSharedPreferences("constant_config", Context.MODE_PRIVATE).edit().putLong("POPUP_NOTIFICATION_TIME", currentTime).commit();
            int lastType = PrefsStore.getConfigInt(context, "POPUP_NOTIFICATION_LAST_TYPE", 0);
            if (lastType == 0) {
                NotificationHelper.SingletonHolder.INSTANCE.showHr1Notification(context);
            } else if (lastType == 1) {
                NotificationHelper.SingletonHolder.INSTANCE.showHr2Notification(context);
            } else if (lastType == 2) {
                NotificationHelper.SingletonHolder.INSTANCE.showBp1Notification(context);
            } else if (lastType == 3) {
                NotificationHelper.SingletonHolder.INSTANCE.showBp2Notification(context);
            } else if (lastType == 4) {
                NotificationHelper.SingletonHolder.INSTANCE.showBs1Notification(context);
            } else if (lastType == 5) {
                NotificationHelper.SingletonHolder.INSTANCE.showBs2Notification(context);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only SCREEN_ON and USER_PRESENT lead to the check; every other action returns without
        // work.
        if (!"android.intent.action.SCREEN_ON".equals(action)) {
            if ("android.intent.action.USER_PRESENT".equals(action)) {
                showNotificationIfDue(context);
                return;
            }
            return;
        }
        showNotificationIfDue(context);
    }
}
