/*
 * OK handler for TaskFinishDialog that calls the ConfirmCallback's onConfirm and then dismisses.
 * This happens only when a callback is set, so without one the dialog stays open.
 */
package app.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
	public final TaskFinishDialog dialog;

	@Override
	public final void onClick(View v) {
		ConfirmCallback cb = this.dialog.listener;
		if (cb != null) {
			cb.onConfirm();
			this.dialog.dismiss();
		}
	}

	public ConfirmClickListener(TaskFinishDialog dialog) {
		this.dialog = dialog;
	}
}
