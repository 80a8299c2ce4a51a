/*
 * Shows four diabetes articles as cards in a two-column grid. onCreateView inflates the info
 * layout shared with the other sections, and onViewCreated builds a list of HealthInfoBean entries
 * from resources, then binds it through a HealthInfoAdapter titled with the diabetes string. The
 * fields are filled only once the view exists.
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

public class DiabetesInfoFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout used by the other info fragments, so it must contain a view with the id
        // rv_info.
        return inflater.inflate(R.layout.fragment_heart_rate, container, false);
    }

    public RecyclerView recyclerView;
    public ArrayList<HealthInfoBean> infoList;

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        GridView gridView = view.findViewById(R.id.gv_info);
        recyclerView = view.findViewById(R.id.rv_info);
        infoList = new ArrayList<>();

        // Four entries fill a two-column grid as exactly two full rows: the first two on top, the
        // last two below.
        infoList.add(new HealthInfoBean(getString(R.string.bs_diabetes), R.drawable.info_dia_1_bg_30, R.drawable.iv_info_dia_1, getString(R.string.hrm_bs_what_diabetes), getString(R.string.hrm_bs_what_diabetes_info)));
        infoList.add(new HealthInfoBean(getString(R.string.bs_diabetes),R.drawable.info_dia_2_bg_30, R.drawable.iv_info_dia_2, getString(R.string.hrm_bs_prevent), getString(R.string.hrm_bs_prevent_info)));
        infoList.add(new HealthInfoBean(getString(R.string.bs_diabetes),R.drawable.info_dia_3_bg_30, R.drawable.iv_info_dia_3, getString(R.string.hrm_bs_dia_diet), getString(R.string.hrm_bs_dia_diet_info)));
        infoList.add(new HealthInfoBean(getString(R.string.bs_diabetes),R.drawable.info_dia_4_bg_30, R.drawable.iv_info_dia_4, getString(R.string.hrm_bs_sugar_runing), getString(R.string.hrm_bs_sugar_runing_info)));

        // A new layout manager and adapter are made on each onViewCreated, because a RecyclerView
        // from a recreated view starts without either.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter title is the bs_diabetes string, the same one each entry is built with.
        HealthInfoAdapter adapter = new HealthInfoAdapter(getActivity(), infoList, getString(R.string.bs_diabetes));
        recyclerView.setAdapter(adapter);
    }
}
