/*
 * Click handler for one gender row. Tapping the row that is already checked does nothing.
 * Otherwise the row becomes the only checked one, its position goes to the adapter's listener, and
 * every row is redrawn.
 */
package app.heartrate.ui;

import android.view.View;

public final class GenderItemClickListener implements View.OnClickListener {
    public final GenderAdapter adapter;
    public final int position;

    public GenderItemClickListener(GenderAdapter genderAdapter, int position) {
        adapter = genderAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (adapter.genders.get(position).checked) {
            return;
        }
        adapter.clearSelection();
        adapter.genders.get(position).checked = true;

        GenderAdapter.OnGenderSelectedListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemSelected(position);
        }

        adapter.notifyDataSetChanged();
    }
}
