/*
 * Receives broadcasts and checks for the boot-completed action, but takes no action for it or any
 * other action.
 */
package com.zalvonex.ratatrack.daykeep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            // Nothing is done on boot.
        }
    }
}
