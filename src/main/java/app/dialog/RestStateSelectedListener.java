/*
 * Selecting a rest state in HrStateDialog clears the exercise adapter's selection and redraws it.
 * At most one group holds a selection.
 */
package app.dialog;

import app.heartrate.ui.StateAdapter;

public final class RestStateSelectedListener implements StateAdapter.OnStateSelectedListener {
	public final HrStateDialog panel;

	@Override
	public final void onItemSelected() {
		this.panel.exerciseAdapter.clearSelection();
		this.panel.exerciseAdapter.notifyDataSetChanged();
	}

	public RestStateSelectedListener(HrStateDialog panel) {
		this.panel = panel;
	}
}
