/*
 * Bottom-sheet date picker that starts at a caller-supplied date and reports the picked day as a
 * text timestamp. The caller must set date, and may set startOfDay, before the dialog is created.
 * The picker's change callback builds selectedDate; the save button passes that string to the
 * result callback, and the close icon reports a cancel. Neither button dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.util.DialogWindowUtils;

public final class DateDialog extends Dialog {
    public Date date;
    public DialogResultCallback listener;
    public DatePicker datePicker;
    public TextView saveButton;
    public ImageView closeButton;
    /**
     * Chooses the time part written into selectedDate: 00:00:00 when true, 23:59:59 when false.
     */
    public boolean startOfDay;
    /**
     * Written only by the picker's change callback. Until the user changes the date, Save reports
     * whatever the caller put here, which stays null if nothing was set.
     */
    public String selectedDate;

    public DateDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        this.closeButton = (ImageView) findViewById(R.id.iv_cancel);
        this.saveButton = (TextView) findViewById(R.id.tv_save);
        this.datePicker = (DatePicker) findViewById(R.id.date_picker);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DialogResultCallback dateCallback = DateDialog.this.listener;
                if (dateCallback != null) {
                    dateCallback.onCancel();
                }
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DialogResultCallback dateCallback = DateDialog.this.listener;
                if (dateCallback != null) {
                    dateCallback.onSave(DateDialog.this.selectedDate);
                }
            }
        });
        // Year, month and day come from formatting date with English digits and parsing the text.
        // The picker expects a zero-based month, hence dateMonth - 1.
        int dateYear = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(this.date));
        int dateMonth = Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(this.date));
        this.datePicker.init(dateYear, dateMonth - 1, Integer.parseInt(new SimpleDateFormat("dd", Locale.ENGLISH).format(this.date)), new DatePicker.OnDateChangedListener() {
            public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                DateDialog dateDialog = DateDialog.this;
                if (dateDialog.startOfDay) {
                    // The result has the form MM/dd/yyyy plus the time; for example, month index 2
                    // and day 7 give "03/07/<year> 00:00:00".
                    dateDialog.selectedDate = DateDialog.formatMonth(DateDialog.this, monthOfYear) + "/" + DateDialog.formatDay(DateDialog.this, dayOfMonth) + "/" + year + " 00:00:00";
                    return;
                }
                dateDialog.selectedDate = DateDialog.formatMonth(DateDialog.this, monthOfYear) + "/" + DateDialog.formatDay(DateDialog.this, dayOfMonth) + "/" + year + " 23:59:59";
            }
        });
    }

    // The picker's month is zero-based; the result is two digits, 1-based.
    public static String formatMonth(DateDialog dateDialog, int monthOfYear) {
        Objects.requireNonNull(dateDialog);
        // The picker's index is shifted to 1-based, and only values below 10 get a leading zero:
        // index 0 gives "01", index 11 gives "12".
        int monthValue = monthOfYear + 1;
        return (monthValue < 10 ? new StringBuilder().append("0") : new StringBuilder().append(""))
                .append(monthValue).toString();
    }

    public static String formatDay(DateDialog dateDialog, int dayOfMonth) {
        Objects.requireNonNull(dateDialog);
        // Days below 10 get a leading zero: 7 gives "07" and 23 stays "23". No shift is needed,
        // because the picker's day is already 1-based.
        return (dayOfMonth < 10 ? new StringBuilder().append("0")
                : new StringBuilder().append(""))
                .append(dayOfMonth).toString();
    }
}
