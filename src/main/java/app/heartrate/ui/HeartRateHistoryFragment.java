/*
 * Fragment that lists heart rate records: onCreateView inflates the layout, onViewCreated binds
 * the ListView to a HistoryAdapter over the records field, and onResume asks the adapter to redraw
 * its rows.
 */
package app.heartrate.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;

import java.util.ArrayList;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class HeartRateHistoryFragment extends androidx.fragment.app.Fragment {

    public ListView listView;
    /**
     * The adapter holds this same list instance, so filling it and then resuming the fragment
     * updates the rows.
     */
    public ArrayList records = new ArrayList<>();
    public HistoryAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bs_history, container, false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.lv_history);

        adapter = new HistoryAdapter(requireActivity(), records);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("hr", "onResume: ");
        // The adapter exists only after onViewCreated has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
