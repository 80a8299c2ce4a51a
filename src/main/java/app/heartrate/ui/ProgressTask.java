/*
 * Timer task that raises MeasureActivity.progress by one per run, capped at 100, and sends message
 * 1 to the activity's handler.
 */
package app.heartrate.ui;

import android.os.Handler;

import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

import java.util.TimerTask;

public final class ProgressTask extends TimerTask {
    public ProgressTask(final MeasureActivity activity) {
        this.activity = activity;
    }

    public final MeasureActivity activity;

    @Override
    public void run() {

        // A run at 99 reaches 100 and posts a message; every later run only clamps the value.
        if (activity.progress >= 100){
            activity.progress = 100;
            return;
        }
        activity.progress ++;
        Handler handler = activity.handler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
