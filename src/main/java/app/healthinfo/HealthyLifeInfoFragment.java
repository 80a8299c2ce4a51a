/*
 * Shows eight healthy-life articles as cards in a two-column grid. onCreateView inflates the
 * shared info layout, and onViewCreated makes the RecyclerView visible, builds a list of
 * HealthInfoBean entries from string and drawable resources, and attaches it through a
 * HealthInfoAdapter titled with the healthy-life string. Both public fields are assigned in
 * onViewCreated and are replaced each time the view is created.
 */
package app.healthinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;

import java.util.ArrayList;

public class HealthyLifeInfoFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared info layout; it must provide the rv_info view that onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_heart_rate, container, false);
    }

    public RecyclerView recyclerView;
    public ArrayList<HealthInfoBean> infoList;

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.rv_info);
        // Sets visibility explicitly, so the list shows whatever visibility the shared layout
        // gives rv_info.
        recyclerView.setVisibility(View.VISIBLE);
        infoList = new ArrayList<>();

        // With two columns these eight entries form four full rows, filled left to right in list
        // order, so the first entry sits top left and the eighth bottom right.
        infoList.add(new HealthInfoBean(getString(R.string.hrm_healthylife_title), R.drawable.info_hl_1_bg_30, R.drawable.iv_info_hl_1, getString(R.string.hrm_hl_sugar_dia_life), getString(R.string.hrm_hl_sugar_dia_life_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_healthylife_title),R.drawable.info_hl_2_bg_30, R.drawable.iv_info_hl_2, getString(R.string.hrm_hl_blpre_life), getString(R.string.hrm_hl_blpre_life_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_healthylife_title),R.drawable.info_hl_3_bg_30, R.drawable.iv_info_hl_3, getString(R.string.hrm_hl_coronary_life), getString(R.string.hrm_hl_coronary_life_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_healthylife_title),R.drawable.info_hl_4_bg_30, R.drawable.iv_info_hl_4, getString(R.string.hrm_hl_cardiomyopathy_life), getString(R.string.hrm_hl_cardiomyopathy_life_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_healthylife_title),R.drawable.info_hl_5_bg_30, R.drawable.iv_info_hl_5, getString(R.string.hrm_hl_myocarditis_life), getString(R.string.hrm_hl_myocarditis_life_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_healthylife_title),R.drawable.info_hl_6_bg_30, R.drawable.iv_info_hl_6, getString(R.string.hrm_hl_arrhythmia_life), getString(R.string.hrm_hl_arrhythmia_life_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_healthylife_title),R.drawable.info_hl_7_bg_30, R.drawable.iv_info_hl_7, getString(R.string.hrm_hl_disease_life), getString(R.string.hrm_hl_disease_life_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_healthylife_title),R.drawable.info_hl_8_bg_30, R.drawable.iv_info_hl_8, getString(R.string.hrm_hl_sudden_life), getString(R.string.hrm_hl_sudden_life_info)));

        recyclerView = view.findViewById(R.id.rv_info);
        // Two spans per row; with eight entries no row is left half empty.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The title matches the hrm_healthylife_title string that every entry above is built with.
        HealthInfoAdapter adapter = new HealthInfoAdapter(getActivity(), infoList, getString(R.string.hrm_healthylife_title));
        recyclerView.setAdapter(adapter);
    }
}
