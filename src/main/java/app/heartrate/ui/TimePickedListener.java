/*
 * Last step of the date-then-time chain on the heart rate edit screen: saving stores and shows the
 * time and recomputes the date, while cancelling only closes the dialog.
 */
package app.heartrate.ui;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

import app.common.DateUtil;
import app.dialog.DialogResultCallback;
import app.dialog.TimePickerDialog;

public final class TimePickedListener implements DialogResultCallback {
    public final HeartRateDataEditActivity activity;
    public final TimePickerDialog dialog;

    public TimePickedListener(HeartRateDataEditActivity heartRateDataEditActivity, TimePickerDialog timePickerDialog) {
        this.activity = heartRateDataEditActivity;
        this.dialog = timePickerDialog;
    }

    @Override // app.dialog.DialogResultCallback
    public final void onCancel() {
        dialog.dismiss();
    }

    @Override // app.dialog.DialogResultCallback
    public final void onSave(String time) {
        activity.timeText = time;
        activity.timeView.setText(time);
        // Reparsed with the same spaced pattern as after a date pick, so date holds both halves
        // whichever picker was saved last.
        activity.date = DateUtil.parseDate(activity.dateText + " " + activity.timeText, "yyyy - MM - dd HH : mm");
        dialog.dismiss();
    }
}
