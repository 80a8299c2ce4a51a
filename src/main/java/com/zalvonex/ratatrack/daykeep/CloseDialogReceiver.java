package com.zalvonex.ratatrack.daykeep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Registered at runtime for ACTION_CLOSE_SYSTEM_DIALOGS: tells its listener when the Home or the
 * Recents key closed the system dialogs.
 */
public class CloseDialogReceiver extends BroadcastReceiver {
    public CloseListener listener;

    public interface CloseListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts that arrive before a listener is set, are dropped.
        if (!TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS) || listener == null) {
            return;
        }
        // The system's "reason" extra tells the keys apart; any other reason or a missing extra
        // calls nothing.
        String reason = intent.getStringExtra("reason");
        if (TextUtils.equals(reason, "homekey")) {
            listener.onHomePressed();
        } else if (TextUtils.equals(reason, "recentapps")) {
            listener.onRecentAppsPressed();
        }
    }
}
