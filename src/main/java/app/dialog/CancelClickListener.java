/*
 * Cancel handler for HrStateDialog that reads the dialog's SaveChangesCallback at click time and
 * calls onCancel, doing nothing when it is null.
 */
package app.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
	public final HrStateDialog panel;

	@Override
	public final void onClick(View v) {
		SaveChangesCallback cb = this.panel.callback;
		if (cb != null) cb.onCancel();
	}

	public CancelClickListener(HrStateDialog panel) {
		this.panel = panel;
	}
}
