/*
 * Listener for the pul wheel that only copies the wheel's value into the screen's pulValue field;
 * unlike the sys and dia listeners, it does not redo the shown result.
 */
package pickerlistener;

import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;

/** Keeps the edit screen's pul value in step with its wheel. */
public final class PulChangeListener implements MyNumberPickerView.ValueChangedListener {
    public final BloodPressureEditDataActivity activity;

    public PulChangeListener(BloodPressureEditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged() {
        activity.pulValue = activity.pulPicker.getValue();
    }
}
