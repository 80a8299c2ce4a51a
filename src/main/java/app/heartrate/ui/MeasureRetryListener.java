/*
 * Listener for CloseDialogReceiver that ends a running measurement when Home is pressed; pressing
 * the recent-apps key does nothing.
 */
package app.heartrate.ui;

import com.zalvonex.ratatrack.daykeep.CloseDialogReceiver;
import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

public final class MeasureRetryListener implements CloseDialogReceiver.CloseListener {
    public MeasureRetryListener(final MeasureActivity activity) {
        this.activity = activity;
    }

    public final MeasureActivity activity;

    @Override
    public void onRecentAppsPressed() {

    }

    @Override
    public void onHomePressed() {
        // The static flag is cleared before stopMeasurement runs.
        MeasureActivity.measuring = false;
        activity.stopMeasurement();
    }
}
