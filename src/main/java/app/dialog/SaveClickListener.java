/*
 * Save handler for HrStateDialog that passes the dialog's current getSelectedState() to
 * SaveChangesCallback.onSave, reading both at click time. With no callback the tap is ignored, and
 * nothing here closes the dialog.
 */
package app.dialog;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
	public final HrStateDialog panel;

	@Override
	public final void onClick(View v) {
		HrStateDialog panel = this.panel;
		SaveChangesCallback cb = panel.callback;
		if (cb != null) cb.onSave(panel.getSelectedState());
	}

	public SaveClickListener(HrStateDialog panel) {
		this.panel = panel;
	}
}
