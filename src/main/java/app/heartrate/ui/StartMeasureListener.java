/*
 * Reacts to close events delivered through CloseDialogReceiver on the start-measure screen:
 * pressing Home ends the measurement and leaves through stopAndExit, while the recent-apps button
 * is ignored.
 */
package app.heartrate.ui;

import com.zalvonex.ratatrack.daykeep.CloseDialogReceiver;
import com.zalvonex.ratatrack.daykeep.heartrate.StartMeasureActivity;

public final class StartMeasureListener implements CloseDialogReceiver.CloseListener {
    public final StartMeasureActivity activity;

    public StartMeasureListener(StartMeasureActivity startMeasureActivity) {
        this.activity = startMeasureActivity;
    }

    @Override // com.zalvonex.ratatrack.daykeep.CloseDialogReceiver.CloseListener
    public final void onHomePressed() {
        activity.stopAndExit();
    }

    @Override // com.zalvonex.ratatrack.daykeep.CloseDialogReceiver.CloseListener
    public final void onRecentAppsPressed() {
        // No action required.
    }
}
