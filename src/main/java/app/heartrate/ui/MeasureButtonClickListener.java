package app.heartrate.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

/**
 * Starts a measurement on the measure screen when the button is clicked.
 */
public final class MeasureButtonClickListener implements View.OnClickListener {
    public final MeasureActivity activity;

    public MeasureButtonClickListener(MeasureActivity measureActivity) {
        this.activity = measureActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        activity.startMeasure();
    }
}
