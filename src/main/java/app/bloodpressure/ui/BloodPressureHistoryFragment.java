package app.bloodpressure.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;

import java.util.ArrayList;

/**
 * Shows `records` in a list. The adapter shares this same list object, so callers change `records`
 * and the next `onResume` call shows them.
 */
public class BloodPressureHistoryFragment extends Fragment {
    /**
     * The adapter holds this exact list object. Replacing the field after onViewCreated cuts the
     * link to the adapter, so change the list's contents in place instead.
     */
    public ArrayList<BloodPressure> records = new ArrayList<>();
    public BloodPressureHistoryAdapter adapter;
    public ListView listView;


    @Override
    public final void onResume() {
        super.onResume();
        // The null check covers calls to `onResume` made before `onViewCreated` has created the adapter.
        if (adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bs_history,container,false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.lv_history);
        // requireActivity throws if the fragment is not attached. Each time the view is recreated,
        // a new adapter is built over the same records list.
        adapter = new BloodPressureHistoryAdapter(requireActivity(), records);
        listView.setAdapter(adapter);
    }


}
