/*
 * Shows six blood sugar articles as cards in a two-column grid. onCreateView inflates the shared
 * info layout, then onViewCreated fills a list of HealthInfoBean entries from string and drawable
 * resources and gives it, with the section title, to a HealthInfoAdapter on the RecyclerView. Both
 * public fields are assigned only in onViewCreated and are rebuilt each time the view is created.
 */
package app.healthinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;

import java.util.ArrayList;

public class BloodSugarInfoFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shared info layout; onViewCreated expects it to hold views with ids gv_info and rv_info.
        return inflater.inflate(R.layout.fragment_heart_rate, container, false);
    }

    public RecyclerView recyclerView;
    public ArrayList<HealthInfoBean> infoList;

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        GridView gridView = view.findViewById(R.id.gv_info);
        // If the inflated layout has no rv_info view, findViewById returns null and the
        // setLayoutManager call below throws a NullPointerException.
        recyclerView = view.findViewById(R.id.rv_info);
        infoList = new ArrayList<>();

        // Entries fill the grid left to right in this order, so the first two share the top row,
        // the third and fourth the middle row, and the fifth and sixth the bottom row.
        infoList.add(new HealthInfoBean(getString(R.string.blood_sugar), R.drawable.info_bs_1_bg_30, R.drawable.iv_info_bs_1, getString(R.string.hrm_bs_know_sugar), getString(R.string.hrm_bs_know_sugar_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_sugar),R.drawable.info_bs_4_bg_30, R.drawable.iv_info_bs_4, getString(R.string.hrm_bs_normal_sugar), getString(R.string.hrm_bs_normal_sugar_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_sugar),R.drawable.info_bs_2_bg_30, R.drawable.iv_info_bs_2, getString(R.string.hrm_bs_know_hypotension), getString(R.string.hrm_bs_know_hypotension_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_sugar),R.drawable.info_bs_6_bg_30, R.drawable.iv_info_bs_6, getString(R.string.hrm_bs_sugar_diet), getString(R.string.hrm_bs_sugar_diet_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_sugar),R.drawable.info_bs_3_bg_30, R.drawable.iv_info_bs_3, getString(R.string.hrm_bs_know_hyper), getString(R.string.hrm_bs_know_hyper_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_sugar),R.drawable.info_bs_5_bg_30, R.drawable.iv_info_bs_5, getString(R.string.hrm_bs_lower_sugar), getString(R.string.hrm_bs_lower_sugar_info)));

        // Two spans give two cards per row; changing the count reflows the same list without any
        // other code changing.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The title passed to the adapter is the blood_sugar string that each entry is built with.
        HealthInfoAdapter adapter = new HealthInfoAdapter(getActivity(), infoList, getString(R.string.blood_sugar));
        recyclerView.setAdapter(adapter);
    }
}
