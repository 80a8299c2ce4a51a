/*
 * Click listener that forwards any click on its view to the given MeasureActivity's onBackPressed,
 * acting like the system Back button.
 */
package app.heartrate.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

public final class BackPressListener implements View.OnClickListener {
    public BackPressListener(final MeasureActivity activity) {
        this.activity = activity;
    }

    public final MeasureActivity activity;

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
