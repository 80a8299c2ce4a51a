/*
 * Timer step for the start-measure screen: each run raises the shared progress by one and sends
 * message 1 to uiHandler, so the display updates on the handler's thread.
 */
package app.heartrate.ui;

import android.os.Handler;

import com.zalvonex.ratatrack.daykeep.heartrate.StartMeasureActivity;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {
    public final StartMeasureActivity activity;

    public ProgressTimerTask(StartMeasureActivity startMeasureActivity) {
        this.activity = startMeasureActivity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        // At 100 the value is pinned and no message is sent, so a run from 99 sends the last
        // update.
        if (activity.progress >= 100) {
            activity.progress = 100;
            return;
        }
        activity.progress++;
        Handler handler = activity.uiHandler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
