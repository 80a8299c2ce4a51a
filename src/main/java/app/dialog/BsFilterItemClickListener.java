/*
 * Row click handler for BsFilterDialog. Tapping an unselected row clears every flag, selects that
 * row, stores its key in the dialog's selectedKey, and redraws the list. Tapping the row that is
 * already selected returns at once and changes nothing.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zalvonex.ratatrack.daykeep.bloodsugar.BsFilter;
import app.bloodsugar.ui.BsFilterAdapter;

import java.util.List;

public final class BsFilterItemClickListener implements AdapterView.OnItemClickListener {
	public final BsFilterDialog dialog;
	/**
	 * The same list the adapter displays, so the clicked position indexes it directly.
	 */
	public final List filters;
	public final BsFilterAdapter adapter;

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (((BsFilter) this.filters.get(position)).selected) {
			return;
		}
		for (BsFilter filter : (List<BsFilter>) this.filters) {
			filter.selected = false;
		}
		((BsFilter) this.filters.get(position)).selected = true;
		this.dialog.selectedKey = ((BsFilter) this.filters.get(position)).filterKey;
		this.adapter.notifyDataSetChanged();
	}

	public BsFilterItemClickListener(BsFilterDialog dialog, List filters, BsFilterAdapter adapter) {
		this.dialog = dialog;
		this.filters = filters;
		this.adapter = adapter;
	}
}
