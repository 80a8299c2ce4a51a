/*
 * Closes the all-tasks-finished dialog from either button; confirm and cancel both just dismiss it
 * and do nothing else.
 */
package breathtask;

import app.dialog.ConfirmCallback;
import app.dialog.TaskFinishDialog;

/**
 * Closes the all-tasks-finished dialog.
 */
public final class TaskFinishListener implements ConfirmCallback {
    public final TaskFinishDialog dialog;

    public TaskFinishListener(TaskFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
