/*
 * Builds the heart-rate article list and shows it as a two-column grid. onViewCreated finds the
 * RecyclerView in fragment_heart_rate. It creates three HealthInfoBean entries from string and
 * drawable resources and hands them to a HealthInfoAdapter titled with the heart-rate string.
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

/**
 * The first Info page (heart rate): article cards built like the other info pages.
 */
public class HeartRateInfoPage extends Fragment {
    public RecyclerView recyclerView;
    public ArrayList<HealthInfoBean> infoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_heart_rate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv_info);
        // The list is rebuilt each time the view is created, so entries never pile up when the
        // view is re-created.
        infoList = new ArrayList<>();
        infoList.add(new HealthInfoBean(getString(R.string.heart_rate), R.drawable.info_hr_1_bg_30, R.drawable.iv_info_hr_1, getString(R.string.hrm_hr_what_is), getString(R.string.hrm_hr_what_is_info)));
        infoList.add(new HealthInfoBean(getString(R.string.heart_rate), R.drawable.info_hr_2_bg_30, R.drawable.iv_info_hr_2, getString(R.string.hrm_hr_normal_range), getString(R.string.hrm_hr_normal_range_info)));
        infoList.add(new HealthInfoBean(getString(R.string.heart_rate), R.drawable.info_hr_3_bg_30, R.drawable.iv_info_hr_3, getString(R.string.hrm_hr_measure_tips), getString(R.string.hrm_hr_measure_tips_info)));
        // With two columns, the three cards fill one full row and half of a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // getActivity() is the adapter's Context for inflating cards and starting the article
        // screen. The fragment is attached while its view is being created.
        recyclerView.setAdapter(new HealthInfoAdapter(getActivity(), infoList, getString(R.string.heart_rate)));
    }
}
