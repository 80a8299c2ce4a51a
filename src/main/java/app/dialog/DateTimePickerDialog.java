/*
 * Bottom-sheet date picker that edits a date supplied through setDate and returns it as text
 * shaped like yyyy - MM - dd. setDate must run before the dialog is shown, because onCreate splits
 * that date into year, month and day to initialize the picker. dateText starts as the formatted
 * supplied date and is rewritten on each picker change. Save sends its current value through
 * onSave, while cancel only calls onCancel.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimePickerDialog extends Dialog {
    public TextView saveButton;
    public Date date;
    public DatePicker datePicker;
    public String dateText;
    public DialogResultCallback listener;
    public ImageView cancelButton;

    public DateTimePickerDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date);
        WindowManager.LayoutParams dialogParams = app.util.DialogWindowUtils.createDialogLayoutParams(this.getWindow(), 0, 0, 0, 0);
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(dialogParams);
        this.cancelButton = this.findViewById(R.id.iv_cancel);
        this.saveButton = this.findViewById(R.id.tv_save);
        this.datePicker = this.findViewById(R.id.date_picker);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onSave(dateText);
                }
            }
        });
        // Caps selection at the current moment, so days after today cannot be chosen.
        this.datePicker.setMaxDate(System.currentTimeMillis());
        // A fixed English locale yields ASCII digits that parseInt can read, whatever the device
        // locale.
        int year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.ENGLISH).format(date));
        // DatePicker months are zero-based, so the two-digit month is shifted down by one here and
        // shifted back up in the change listener.
        int month = Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(date)) - 1;
        int day = Integer.parseInt(new SimpleDateFormat("dd", Locale.ENGLISH).format(date));

        this.datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Zero-pads month and day to match the setDate format: monthOfYear 2 and
                // dayOfMonth 7 end in " - 03 - 07".
                DateTimePickerDialog.this.dateText = year + " - " + ((monthOfYear + 1) < 10 ? "0" : "") + (monthOfYear + 1) + " - " + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
            }
        });
    }

    /**
     * Returns this for chaining. It also resets dateText, discarding any earlier picker choice.
     */
    public final DateTimePickerDialog setDate(Date date) {
        this.date = date;
        this.dateText = app.common.DateUtil.formatDate(date, "yyyy - MM - dd");
        return this;
    }
}
