package app.dialog;

import app.heartrate.ui.StateAdapter;

/**
 * Selecting an exercise state clears the rest adapter, mirroring FirstPanelListener, so the two
 * groups stay mutually exclusive.
 */
public final class SecondPanelListener implements StateAdapter.OnStateSelectedListener {
	public final HrStateDialog panel;

	@Override
	public final void onItemSelected() {
		this.panel.restAdapter.clearSelection();
		this.panel.restAdapter.notifyDataSetChanged();
	}

	public SecondPanelListener(HrStateDialog panel) {
		this.panel = panel;
	}
}
