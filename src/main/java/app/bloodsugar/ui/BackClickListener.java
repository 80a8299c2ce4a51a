/*
 * Click listener that passes a view tap to the edit-state-range activity's onBackPressed, so the
 * view acts like the system back button.
 */
package app.bloodsugar.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditStateRangeActivity;

public final class BackClickListener implements View.OnClickListener {
    public final BloodSugarEditStateRangeActivity activity;

    public BackClickListener(BloodSugarEditStateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
