/*
 * Listener for the dia wheel: it writes the wheel's value into the screen's public diaValue field,
 * then asks the screen to redo its result from sysValue and diaValue.
 */
package pickerlistener;

import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;

/** Keeps the edit screen's dia value in step with its wheel. */
public final class DiaChangeListener implements MyNumberPickerView.ValueChangedListener {
    public final BloodPressureEditDataActivity activity;

    public DiaChangeListener(BloodPressureEditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged() {
        // The field is set before showResult so that the result uses the new value.
        activity.diaValue = activity.diaPicker.getValue();
        activity.showResult(activity.sysValue, activity.diaValue);
    }
}
