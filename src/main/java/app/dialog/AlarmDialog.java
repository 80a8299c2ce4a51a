/*
 * Shows a bottom-anchored dialog where the user picks an alarm hour (0–23) and minute (0–59) on
 * two number pickers. Each picker change is copied into alarmHour or alarmMinute. Tapping save
 * writes both fields to preferences under ALARM_HOUR and ALARM_MINUTE and then calls
 * callback.onConfirm, but only when a callback is set. Cancel only forwards to the callback, and
 * neither button dismisses the dialog itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.chartview.MyNumberPickerView;

import ads.util.BsResultUtils;
import app.common.PrefsStore;
import app.util.DialogWindowUtils;

public final class AlarmDialog extends Dialog {
    public ConfirmCallback callback;
    /**
     * Field initializers run after the Dialog super constructor returns, so getContext() is usable
     * here; with nothing stored, the dialog opens at 10:00.
     */
    public int alarmHour=  PrefsStore.getConfigInt(getContext(), "ALARM_HOUR", 10); // 提醒小时
    public int alarmMinute= PrefsStore.getConfigInt(getContext(), "ALARM_MINUTE", 0); // 提醒分钟

    public AlarmDialog(@NonNull Context context) {
        super(context,  R.style.common_dialog_Style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_alarm);
        Window window = getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        final MyNumberPickerView hourPicker = findViewById(R.id.mpv_hour);
        final MyNumberPickerView minutePicker = findViewById(R.id.mpv_minute);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, tapping save neither persists the picked time nor notifies
                // anyone.
                if (callback != null) {
                    Log.e("alarm", "onClick: "+ alarmHour+":"+ alarmMinute);
                    // The fields hold the last value each picker reported, or the stored value if
                    // that picker was never moved, so an untouched picker writes its old value
                    // back.
                    PrefsStore.putConfigInt(getContext(), "ALARM_HOUR", alarmHour);
                    PrefsStore.putConfigInt(getContext(), "ALARM_MINUTE", alarmMinute);
                    callback.onConfirm();
                }
            }
        });

        // The display labels are set before the range; the picker is then limited to 0–23, with no
        // wrap from 23 back to 0.
        hourPicker.setDisplayedValues(BsResultUtils.getDisplayedValues(0, 23));
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Pre-selects the stored hour so the wheel opens on the current setting.
        hourPicker.setValue(alarmHour);
        hourPicker.setOnValueChangedListener(new MyNumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged() {
                // Reads getValue() from the picker rather than a listener argument; the field
                // always mirrors the latest wheel position.
                alarmHour =hourPicker.getValue();
            }
        });


        minutePicker.setDisplayedValues(BsResultUtils.getDisplayedValues(0, 59));
        minutePicker.setWrapSelectorWheel(false);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Pre-selects the stored minute, limited to 0–59 by the range set above.
        minutePicker.setValue(alarmMinute);
        minutePicker.setOnValueChangedListener(new MyNumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged() {
                // Keeps alarmMinute in step with the wheel, so save reads the latest position
                // without querying the picker.
                alarmMinute =minutePicker.getValue();
            }
        });

    }


}
