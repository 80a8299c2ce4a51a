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
 * A simple {@link androidx.fragment.app.n_2} subclass.
 */
public class BloodSugarHistoryFragment extends androidx.fragment.app.n_2 {

    public ListView listView;
    /**
     * The adapter is built over this very list, so whoever fills it must then call
     * notifyDataSetChanged to refresh.
     */
    public ArrayList records = new ArrayList<>();
    public HistoryAdapter adapter;


    @Override
    public View N(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bs_history, container, false);
        return view;
    }


    @Override
    public void a0(@NonNull View view) {
        listView = view.findViewById(R.ViewIds.lv_history);

        adapter = new HistoryAdapter(r(), records);
        listView.setAdapter(adapter);
    }

    @Override
    public void W() {
        super.W();
        Log.e("hr", "onResume: ");
        // The adapter stays null until the view is created, so refreshing is skipped before that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
