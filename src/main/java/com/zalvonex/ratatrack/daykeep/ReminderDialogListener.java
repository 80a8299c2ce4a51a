/*
 * Confirm and cancel handler for the reminder dialog: cancel only dismisses, while confirm has the
 * shared AlarmScheduler build its reminder intent and then schedule the daily reminder before
 * dismissing.
 */
package com.zalvonex.ratatrack.daykeep;

import app.common.AlarmScheduler;

import app.dialog.AlarmDialog;
import app.dialog.ConfirmCallback;

public final class ReminderDialogListener implements ConfirmCallback {

    public final AlarmDialog alarmDialog;

    @Override
    public void onCancel() {
        alarmDialog.dismiss();
    }

    @Override
    public void onConfirm() {
        AlarmScheduler alarmScheduler = AlarmScheduler.SchedulerHolder.INSTANCE;
        alarmScheduler.initReminderIntent();
        alarmScheduler.scheduleDailyReminder();
        alarmDialog.dismiss();
    }

    public ReminderDialogListener(AlarmDialog alarmDialog) {
        this.alarmDialog = alarmDialog;
    }
}
