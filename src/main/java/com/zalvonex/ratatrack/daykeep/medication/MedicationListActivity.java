/*
 * Lists the stored medications below a header that holds a native ad. onResume reloads the list
 * from MedicationRepository each time the screen becomes visible, and leaves the screen when
 * nothing is stored. Ads come from the shared AdManager: once in onResume, and again whenever an
 * EventBus "refreshNative" string arrives. onDestroy releases the banner and the close listener
 * before unregistering from EventBus.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

import app.ads.AdListener;
import app.ads.AdManager;
import app.common.FirebaseUtil;
import app.data.MedicationRepository;
import app.medication.ui.AddMedicationClickListener;
import app.medication.ui.MedicationAdapter;
import app.medication.ui.MedicationListBackListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicationListActivity extends BaseActivity {

    public ImageView backButton;
    public ImageView addButton;
    public ListView listView;
    /**
     * The adapter is bound to this list, which is cleared and refilled in place so the adapter's
     * reference stays valid.
     */
    public ArrayList<MedicationBean> medications;
    public MedicationAdapter adapter;
    public MedicationRepository medicationStore;
    public FrameLayout adPlaceHolder;
    public NativeAd adHandle;
    public AdListener closeListener;
    public ConstraintLayout adHolder;
    public HighLightView highlightView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_list);
        // A failed registration is only logged, so the rest of the setup still runs.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton = findViewById(R.id.iv_back);
        listView = findViewById(R.id.list_view);
        addButton = findViewById(R.id.iv_add);
        // The ad lives in a list header, so it scrolls together with the medication rows.
        View headerView = View.inflate(this, R.layout.layout_hr_history_ad, null);
        adHolder = headerView.findViewById(R.id.cl_ad_holder);
        adPlaceHolder = headerView.findViewById(R.id.bp_ad_place_holder);
        highlightView = headerView.findViewById(R.id.ads_highlight);
        listView.addHeaderView(headerView);
        adHolder.setVisibility(View.VISIBLE);
        highlightView.setVisibility(View.VISIBLE);

        medicationStore = new MedicationRepository();
        medications = new ArrayList<>();
        adapter = new MedicationAdapter(this, medications);
        listView.setAdapter(adapter);

        backButton.setOnClickListener(new MedicationListBackListener(this));
        addButton.setOnClickListener(new AddMedicationClickListener(this));

        FirebaseUtil.logClickEvent("MR_View");
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadAds();
        medications.clear();
        medications.addAll(medicationStore.getAll());
        // An empty store sends the user back instead of showing an empty list.
        if (medications.size() == 0) {
            onBackPressed();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Installs fresh listeners on the singleton AdManager and keeps the close listener so
     * onDestroy can release that same object. The previous handle is passed in and the returned
     * one is stored, so a repeated call works on the latest ad.
     */
    public final void loadAds() {
        AdManager adManager = AdManager.AdManagerHolder.instance;
        adManager.adListener = new AdListener() {
            @Override
            public void onClosed() {
                // Closing the ad also hides its highlight.
                highlightView.setVisibility(View.GONE);
            }
        };
        closeListener = adManager.adListener;
        adManager.adCallback = new NoOpAdEventListener();
        adHandle = adManager.loadBanner(adPlaceHolder, adHandle);
    }

    @Override
    public final void onDestroy() {
        // Only the handle from the most recent load is destroyed.
        AdManager.AdManagerHolder.instance.destroyBanner(adHandle);
        AdManager.AdManagerHolder.instance.releaseListener(closeListener);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String code) {
        if (TextUtils.equals(code, "refreshNative")) {
            loadAds();
        }
    }
}
