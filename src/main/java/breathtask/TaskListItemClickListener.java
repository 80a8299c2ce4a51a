/*
 * Maps a tap in the group list to its task and starts training without closing the list.
 */
package breathtask;

import android.view.View;
import android.widget.AdapterView;

import com.zalvonex.ratatrack.daykeep.breath.BreathTaskListActivity;

/**
 * A task row of the group list (below the ad header): pick minutes, then train.
 */
public final class TaskListItemClickListener implements AdapterView.OnItemClickListener {
    public final BreathTaskListActivity activity;

    public TaskListItemClickListener(BreathTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so those are subtracted; with one header, position
        // 3 is task 2. Taps on a header or past the end of the list are ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.stringBeans.size()) {
            return;
        }
        TaskItemClickListener.startTraining(activity, activity.stringBeans.get(index), false);
    }
}
