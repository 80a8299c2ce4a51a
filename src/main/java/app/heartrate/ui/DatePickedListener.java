/*
 * First step of the date-then-time chain on the heart rate edit screen: saving stores and shows
 * the picked date text and recomputes date, and the time picker follows in either case.
 */
package app.heartrate.ui;

import android.content.Context;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

import app.common.DateUtil;
import app.dialog.DateTimePickerDialog;
import app.dialog.DialogResultCallback;

public final class DatePickedListener implements DialogResultCallback {
    public final HeartRateDataEditActivity activity;
    public final DateTimePickerDialog dialog;
    public final Context context;

    public DatePickedListener(HeartRateDataEditActivity heartRateDataEditActivity, DateTimePickerDialog dateTimePickerDialog, Context context) {
        this.activity = heartRateDataEditActivity;
        this.dialog = dateTimePickerDialog;
        this.context = context;
    }

    @Override // app.dialog.DialogResultCallback
    public final void onSave(String date) {
        activity.dateText = date;
        activity.dateView.setText(date);
        // The joined text is parsed with the spaced pattern, so the date half must look like yyyy
        // - MM - dd and the existing timeText like HH : mm.
        activity.date = DateUtil.parseDate(activity.dateText + " " + activity.timeText, "yyyy - MM - dd HH : mm");
        dialog.dismiss();
        // The time picker opens next on both save and cancel.
        HeartRateDataEditActivity.showTimePicker(activity);
    }

    @Override // app.dialog.DialogResultCallback
    public final void onCancel() {
        dialog.dismiss();
        HeartRateDataEditActivity.showTimePicker(activity);
    }
}
