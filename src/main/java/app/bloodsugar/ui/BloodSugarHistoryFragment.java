/*
 * Shows blood sugar records in a list, newest first. The fragment owns one ArrayList that it hands
 * to BloodSugarHistoryAdapter, and setRecords refills that same list in place and then notifies
 * the adapter. On each resume it reloads from the hosting BloodSugarActivity's filteredRecords.
 */
package app.bloodsugar.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BloodSugarHistoryFragment extends Fragment {
    public BloodSugarHistoryAdapter adapter;
    public ListView listView;
    public ArrayList<BloodSugar> records = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        Log.e("bs", "onResume: ");
        if (getContext() instanceof BloodSugarActivity) {
            BloodSugarActivity activity = (BloodSugarActivity) getContext();
            // The adapter exists only after onViewCreated, so a resume before then skips the
            // reload.
            if (this.adapter != null) {
                setRecords(activity.filteredRecords);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bs_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        this.listView = (ListView) view.findViewById(R.id.lv_history);
        this.adapter = new BloodSugarHistoryAdapter(requireActivity(), this.records);
        this.listView.setAdapter(this.adapter);
    }

    public void setRecords(List<BloodSugar> recordList) {
        // Clearing first means a null or empty input leaves the list empty.
        this.records.clear();
        if (recordList != null && recordList.size() > 0) {
            // This sorts the passed list itself, so the caller's list is reordered before it is
            // copied in.
            recordList.sort(new DateDescComparator());
            this.records.addAll(recordList);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    // Newest records first
    public static final class DateDescComparator implements Comparator<BloodSugar> {
        @Override
        public int compare(BloodSugar o1, BloodSugar o2) {
            // The arguments are swapped to sort in descending order: for times 1000 and 2000,
            // comparing (1000, 2000) gives a positive result, which places 2000 first.
            return Long.compare(o2.getDate().getTime(), o1.getDate().getTime());
        }
    }
}
