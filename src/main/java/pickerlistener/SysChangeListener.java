/*
 * Listener for the sys wheel: it writes the wheel's value into the screen's sysValue field, then
 * has the screen redo its result from both values.
 */
package pickerlistener;

import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;

/** Keeps the edit screen's sys value in step with its wheel. */
public final class SysChangeListener implements MyNumberPickerView.ValueChangedListener {
    public final BloodPressureEditDataActivity activity;

    public SysChangeListener(BloodPressureEditDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged() {
        // The field is updated first so that showResult sees the new sys value.
        activity.sysValue = activity.sysPicker.getValue();
        activity.showResult(activity.sysValue, activity.diaValue);
    }
}
