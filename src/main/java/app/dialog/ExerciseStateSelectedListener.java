package app.dialog;

import app.heartrate.ui.StateAdapter;

/**
 * Selecting an exercise state clears the rest adapter, mirroring RestStateSelectedListener, so the two
 * groups stay mutually exclusive.
 */
public final class ExerciseStateSelectedListener implements StateAdapter.OnStateSelectedListener {
	public final HrStateDialog panel;

	@Override
	public final void onItemSelected() {
		// Clearing alone would leave the rest list drawn as selected until notifyDataSetChanged
		// redraws it.
		this.panel.restAdapter.clearSelection();
		this.panel.restAdapter.notifyDataSetChanged();
	}

	public ExerciseStateSelectedListener(HrStateDialog panel) {
		this.panel = panel;
	}
}
