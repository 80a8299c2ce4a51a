/*
 * WorkManager job that, on Android 12 (API level S) and above, starts the PinnedNotifications
 * service in the foreground with action "start_activity"; below that level it does nothing.
 */
package com.zalvonex.ratatrack.daykeep;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class BuWorker extends Worker {
    public Context context;

    public BuWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Intent i = new Intent(context, PinnedNotifications.class);
                i.setAction("start_activity");
                context.startForegroundService(i);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any Throwable from the start is only printed, and the job always reports success, so
        // WorkManager does not retry it.
        return new ListenableWorker.Result.Success();
    }
}
