/*
 * Click handler for one state row. A tap on the row that is already selected is ignored. Otherwise
 * the row becomes the only selected one, the adapter's listener is told, and every row is redrawn
 * so the old and new selection update together.
 */
package app.heartrate.ui;

import android.view.View;

public final class StateItemClickListener implements View.OnClickListener {
    public final StateAdapter adapter;
    public final int position;

    public StateItemClickListener(StateAdapter stateAdapter, int position) {
        adapter = stateAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (adapter.states.get(position).selected) {
            return;
        }
        adapter.clearSelection();
        adapter.states.get(position).selected = true;
        StateAdapter.OnStateSelectedListener onStateSelectedListener = adapter.listener;
        if (onStateSelectedListener != null) {
            onStateSelectedListener.onItemSelected();
        }
        adapter.notifyDataSetChanged();
    }
}
