package app.healthinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.n_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.infofragment.HealthInfoBean;

import java.util.ArrayList;

/**
 * Static list of four diabetes topics shown as cards, built in the same way as the other info
 * screens.
 */
public class DiabetesInfoFragment extends n_2 {
    @Override
    public final View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the shared info layout, which must hold the rv_info recycler view used below.
        return inflater.inflate(R.layout.fragment_heart_rate, container, false);
    }

    public RecyclerView recyclerView;
    public ArrayList<HealthInfoBean> infoList;

    @Override
    public final void a0(@NonNull View view) {

        // Fetched but never used; only the recycler view gets data.
        GridView gridView = view.findViewById(R.id.gv_info);
        recyclerView = view.findViewById(R.id.rv_info);
        infoList = new ArrayList<>();

        // Each entry pairs one background and image with one heading and its body text; the four
        // go in the display order.
        infoList.add(new HealthInfoBean(H(R.string.bs_diabetes), R.drawable.info_dia_1_bg_30, R.drawable.iv_info_dia_1, H(R.string.hrm_bs_what_diabetes), H(R.string.hrm_bs_what_diabetes_info)));
        infoList.add(new HealthInfoBean(H(R.string.bs_diabetes),R.drawable.info_dia_2_bg_30, R.drawable.iv_info_dia_2, H(R.string.hrm_bs_prevent), H(R.string.hrm_bs_prevent_info)));
        infoList.add(new HealthInfoBean(H(R.string.bs_diabetes),R.drawable.info_dia_3_bg_30, R.drawable.iv_info_dia_3, H(R.string.hrm_bs_dia_diet), H(R.string.hrm_bs_dia_diet_info)));
        infoList.add(new HealthInfoBean(H(R.string.bs_diabetes),R.drawable.info_dia_4_bg_30, R.drawable.iv_info_dia_4, H(R.string.hrm_bs_sugar_runing), H(R.string.hrm_bs_sugar_runing_info)));

        GridLayoutManager layoutManager = new GridLayoutManager(r());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same title string that every entry carries as its category.
        HealthInfoAdapter adapter = new HealthInfoAdapter(r(), infoList, H(R.string.bs_diabetes));
        recyclerView.setAdapter(adapter);
    }
}
