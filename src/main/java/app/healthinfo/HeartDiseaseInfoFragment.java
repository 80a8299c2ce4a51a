/*
 * Shows four heart disease articles as cards in a two-column grid. onCreateView inflates the
 * shared info layout, then onViewCreated builds a HealthInfoBean list from string and drawable
 * resources and binds it to the RecyclerView through a HealthInfoAdapter titled with the heart
 * disease string. The fields are set only once the view is created.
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

public class HeartDiseaseInfoFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the shared info layout, which must hold the rv_info view looked up below.
        return inflater.inflate(R.layout.fragment_heart_rate, container, false);
    }

    public RecyclerView recyclerView;
    public ArrayList<HealthInfoBean> infoList;

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.rv_info);
        infoList = new ArrayList<>();

        // Four entries give two rows of two, filled left to right in this order.
        infoList.add(new HealthInfoBean(getString(R.string.hrm_heartrate_dia_title), R.drawable.info_hrd_1_bg_30, R.drawable.iv_info_hrd_1, getString(R.string.hrm_hr_high_com), getString(R.string.hrm_hr_high_com_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_heartrate_dia_title),R.drawable.info_hrd_2_bg_30, R.drawable.iv_info_hrd_2, getString(R.string.hrm_hr_low_com), getString(R.string.hrm_hr_low_com_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_heartrate_dia_title),R.drawable.info_hrd_3_bg_30, R.drawable.iv_info_hrd_3, getString(R.string.hrm_hr_disease_tri), getString(R.string.hrm_hr_disease_tri_info)));
        infoList.add(new HealthInfoBean(getString(R.string.hrm_heartrate_dia_title),R.drawable.info_hrd_4_bg_30, R.drawable.iv_info_hrd_4, getString(R.string.hrm_hr_com_disease), getString(R.string.hrm_hr_com_disease_info)));

        // The layout manager is set before the adapter, as in the other info fragments.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter title is the same hrm_heartrate_dia_title string that every entry carries.
        HealthInfoAdapter adapter = new HealthInfoAdapter(getActivity(), infoList, getString(R.string.hrm_heartrate_dia_title));
        recyclerView.setAdapter(adapter);
    }
}
