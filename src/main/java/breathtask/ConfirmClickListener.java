/*
 * Closes the breathing result screen on confirm in the same way as the back button, through the
 * activity's onBackPressed, so both buttons share one exit path.
 */
package breathtask;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.breath.BreathResultActivity;

/**
 * Leaves the breathing result screen.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final BreathResultActivity activity;

    public ConfirmClickListener(BreathResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
