/*
 * Shows six blood pressure articles as cards in a two-column grid. onCreateView inflates the
 * shared info layout, then onViewCreated builds a list of HealthInfoBean entries from string and
 * drawable resources and hands it, with the section title, to a HealthInfoAdapter attached to the
 * RecyclerView. The public fields are set only in onViewCreated, so they stay null until the view
 * has been created.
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

public class BloodPressureInfoFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares its layout with the other info screens; onViewCreated expects it to hold a view
        // with id rv_info.
        return inflater.inflate(R.layout.fragment_heart_rate, container, false);
    }

    /**
     * Both fields are reassigned on every onViewCreated, so a recreated view gets a fresh list and
     * nothing carries over from the previous one.
     */
    public RecyclerView recyclerView;
    public ArrayList<HealthInfoBean> infoList;

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.rv_info);
        infoList = new ArrayList<>();

        // List order is card order: with two columns the entries fill left to right, so these six
        // make three rows, with the first two on top and the sixth at the bottom right.
        infoList.add(new HealthInfoBean(getString(R.string.blood_pressure), R.drawable.info_bp_1_bg_30, R.drawable.iv_info_bp_1, getString(R.string.hrm_bp_types_hyper), getString(R.string.hrm_bp_types_hyper_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_pressure),R.drawable.info_bp_3_bg_30, R.drawable.iv_info_bp_3, getString(R.string.hrm_bp_how_hyper), getString(R.string.hrm_bp_how_hyper_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_pressure),R.drawable.info_bp_4_bg_30, R.drawable.iv_info_bp_4, getString(R.string.hrm_bp_exercises_lower), getString(R.string.hrm_bp_exercises_lower_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_pressure),R.drawable.info_bp_2_bg_30, R.drawable.iv_info_bp_2, getString(R.string.hrm_bp_symptoms_hypo), getString(R.string.hrm_bp_symptoms_hypo_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_pressure),R.drawable.info_bp_5_bg_30, R.drawable.iv_info_bp_5, getString(R.string.hrm_bp_press_diet), getString(R.string.hrm_bp_press_diet_info)));
        infoList.add(new HealthInfoBean(getString(R.string.blood_pressure),R.drawable.info_bp_6_bg_30, R.drawable.iv_info_bp_6, getString(R.string.hrm_bp_press_life), getString(R.string.hrm_bp_press_life_info)));

        // getActivity() serves as the context here; onViewCreated runs while the fragment is
        // attached, so it is available at this point.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The third argument is the section title, the same blood_pressure string that each entry
        // above is built with.
        HealthInfoAdapter adapter = new HealthInfoAdapter(getActivity(), infoList, getString(R.string.blood_pressure));
        recyclerView.setAdapter(adapter);
    }
}
