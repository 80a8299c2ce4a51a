package app.heartrate.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

/**
 * Stops the measurement on the measure screen when the cancel icon is clicked.
 */
public final class MeasureButtonClickListener implements View.OnClickListener {
    public final MeasureActivity activity;

    public MeasureButtonClickListener(MeasureActivity measureActivity) {
        this.activity = measureActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        activity.stopMeasurement();
    }
}
