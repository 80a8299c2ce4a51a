/*
 * Shows a bottom-anchored dialog with a 24-hour TimePicker. setDate must run before onCreate: it
 * stores the date the picker starts from and seeds selectedTime from it. Each picker change
 * rebuilds selectedTime in the same "HH : mm" shape. Save passes that string to callback.onSave,
 * and cancel calls onCancel; neither dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;

import app.common.DateUtil;
import app.util.DialogWindowUtils;

import java.util.Date;

public final class TimePickerDialog extends Dialog {
    public ImageView cancelView;
    public DialogResultCallback callback;
    public TextView saveView;
    public TimePicker timePicker;
    /**
     * Always spaced around the colon, e.g. "07 : 05", whether it came from setDate or from the
     * picker.
     */
    public String selectedTime;
    /**
     * Read in onCreate to set the initial hour and minute; setDate must already have stored it.
     */
    public Date date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        Window window = getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        cancelView = (ImageView) findViewById(R.id.iv_cancel);
        saveView = (TextView) findViewById(R.id.tv_save);
        timePicker = (TimePicker) findViewById(R.id.time_picker);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // If the picker was never moved, this is the string built in setDate.
                    callback.onSave(selectedTime);
                }
            }
        });

        timePicker.setIs24HourView(true);
        // setCurrentHour and setCurrentMinute are the older TimePicker setters; with the 24-hour
        // view, an hour such as 18 shows as 18.
        timePicker.setCurrentHour(DateUtil.getHourOfDay(date));
        timePicker.setCurrentMinute(DateUtil.getMinuteOfHour(date));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Example: 7 and 5 give "07 : 05", matching the "HH : mm" pattern used in setDate.
                selectedTime = padTwoDigits(hourOfDay) + " : " + padTwoDigits(minute);
            }
        });
    }

    public TimePickerDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    private String padTwoDigits(int value) {
        // Adds a leading zero only below 10: 9 gives "09", 12 gives "12".
        return (value < 10 ? "0" : "") + value;
    }

    /**
     * Returns this for chaining before show. Calling it after onCreate changes selectedTime but
     * does not move the picker.
     */
    public TimePickerDialog setDate(Date date) {
        this.date = date;
        this.selectedTime = DateUtil.formatDate(date, "HH : mm");
        return this;
    }

}
