package app.heartrate.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

/**
 * Stops the measurement on the measure screen when the cancel icon is clicked.
 */
public final class MeasureCancelClickListener implements View.OnClickListener {
    public final MeasureActivity activity;

    public MeasureCancelClickListener(MeasureActivity measureActivity) {
        this.activity = measureActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // No state is checked here, so every tap calls stopMeasurement.
        activity.stopMeasurement();
    }
}
