/*
 * Hosts a tabbed pager of six health information pages with a native ad below them. onViewCreated
 * builds the tab titles and the pages in matching order and links them, so changing either moves
 * the other. The ad and the event bus registration follow visibility: onResume and
 * onHiddenChanged(false) register and may load the ad, while onPause and onHiddenChanged(true)
 * destroy it and unregister. A close time stored in MMKV throttles reloads, and a "refreshNative"
 * bus event forces one.
 */
package app.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdListener;
import app.ads.AdManager;
import app.common.TagPagerAdapter;
import app.healthinfo.BloodPressureInfoFragment;
import app.healthinfo.BloodSugarInfoFragment;
import app.healthinfo.DiabetesInfoFragment;
import app.healthinfo.HealthyLifeInfoFragment;
import app.healthinfo.HeartDiseaseInfoFragment;
import app.healthinfo.HeartRateInfoPage;

import com.google.android.material.tabs.TabLayout;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.tencent.mmkv.MMKV;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InfoFragment extends Fragment {
    public ConstraintLayout adContainer;
    public FrameLayout adPlaceholder;
    /**
     * Made visible before an ad is shown and set to GONE once the user closes the ad.
     */
    public HighLightView highlightView;
    /**
     * Pages in tab order; index i here must match tab i added in onViewCreated, because the two
     * listeners sync by position.
     */
    public ArrayList fragments = new ArrayList<>();
    /**
     * Last ad returned by loadBanner, kept so it can be passed to destroyBanner or to the next
     * loadBanner call.
     */
    public NativeAd nativeAd;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public final void onHiddenChanged(boolean isHidden) {
        Log.e("infofragment", "onHiddenChanged()");
        try {
            if (isHidden) {
                Log.e("infofragment", "onHiddenChanged() hidden");
                // When hidden, the ad and its views are released and refresh events stop, so a
                // hidden page does not reload ads.
                AdManager.AdManagerHolder.instance.destroyBanner(nativeAd);
                adPlaceholder.removeAllViews();
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                    return;
                }
                return;
            }
            Log.e("infofragment", "onHiddenChanged() no hidden");
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Loads only if more than 10000 ms passed since the last recorded close; with nothing
            // stored the default 0 makes the gap huge, so the first show goes ahead. Example:
            // closed at 50000, now 58000, gap 8000, so nothing loads.
            if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("info_native_show", 0L) > 10000L) {
                if (highlightView.getVisibility() == View.GONE) {
                    highlightView.setVisibility(View.VISIBLE);
                }
                showNativeAd();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            Log.e("mainfragment", "onPause()");
            // Same teardown as hiding, so a paused screen holds no ad and gets no refresh events;
            // onResume restores both.
            AdManager.AdManagerHolder.instance.destroyBanner(nativeAd);
            adPlaceholder.removeAllViews();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.e("infofragment", "onResume: ");
        try {
            // A fragment hidden by a transaction still resumes with its host, so the ad is loaded
            // only when this page is visible.
            if (!isHidden()) {
                Log.e("infofragment", "onResume: !isHidden()");
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("info_native_show", 0L) > 10000L) {
                    // Restored here because onClosed sets the highlight to GONE.
                    if (highlightView.getVisibility() == View.GONE) {
                        highlightView.setVisibility(View.VISIBLE);
                    }
                    showNativeAd();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        tabLayout = view.findViewById(com.heartrate.monitorhealth.tracker.R.id.tab_layout);
        viewPager = view.findViewById(com.heartrate.monitorhealth.tracker.R.id.view_pager_info);
        adContainer = view.findViewById(com.heartrate.monitorhealth.tracker.R.id.cl_ad);
        adPlaceholder = view.findViewById(com.heartrate.monitorhealth.tracker.R.id.ad_place_holder);
        highlightView = view.findViewById(com.heartrate.monitorhealth.tracker.R.id.ads_highlight);
        adContainer.setVisibility(View.VISIBLE);
        highlightView.setVisibility(View.VISIBLE);
        tabLayout.setSelectedTabIndicator(null);
        List<String> titles = new ArrayList<>();
        titles.add(getString(com.heartrate.monitorhealth.tracker.R.string.heart_rate));
        titles.add(getString(com.heartrate.monitorhealth.tracker.R.string.hrm_heartrate_dia_title));
        titles.add(getString(com.heartrate.monitorhealth.tracker.R.string.blood_sugar));
        titles.add(getString(com.heartrate.monitorhealth.tracker.R.string.bs_diabetes));
        titles.add(getString(com.heartrate.monitorhealth.tracker.R.string.blood_pressure));
        titles.add(getString(com.heartrate.monitorhealth.tracker.R.string.hrm_healthylife_title));
        // Tabs are added in the same order as the pages below, heart rate first and healthy life
        // last.
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titles.get(i));
            tabLayout.addTab(tab);
        }
        HeartRateInfoPage heartRateInfoPage = new HeartRateInfoPage();
        HeartDiseaseInfoFragment heartDiseaseInfoFragment = new HeartDiseaseInfoFragment();
        BloodSugarInfoFragment bloodSugarInfoFragment = new BloodSugarInfoFragment();
        DiabetesInfoFragment diabetesInfoFragment = new DiabetesInfoFragment();
        BloodPressureInfoFragment bloodPressureInfoFragment = new BloodPressureInfoFragment();
        HealthyLifeInfoFragment healthyLifeInfoFragment = new HealthyLifeInfoFragment();
        fragments.add(heartRateInfoPage);
        fragments.add(heartDiseaseInfoFragment);
        fragments.add(bloodSugarInfoFragment);
        fragments.add(diabetesInfoFragment);
        fragments.add(bloodPressureInfoFragment);
        fragments.add(healthyLifeInfoFragment);
        // The limit equals the page count of six, so every page stays created while the user
        // swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The child fragment manager ties the pages' lifecycles to this fragment, and the adapter
        // is given this same list to serve pages from.
        TagPagerAdapter adapter = new TagPagerAdapter(getChildFragmentManager());
        adapter.fragments = fragments;
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabLayout.getTabAt(0).select();
        // Two-way sync: tab taps move the pager, and swipes select the matching tab through
        // TabPageSyncListener.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabPageSyncListener(this));
    }

    /**
     * Receives any String posted on the default bus while registered; only "refreshNative"
     * reloads, and it skips the 10 s throttle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String str) {
        if (TextUtils.equals(str, "refreshNative")) {
            showNativeAd();
        }
    }

    public final void showNativeAd() {
        Log.e("infofragment", "showNativeAd()");
        AdManager adManager = AdManager.AdManagerHolder.instance;
        // These assignments replace any listener and callback set earlier on the shared manager;
        // on close the highlight is hidden and the close time is stored for the throttle check.
        adManager.adListener = new AdListener() {
            @Override
            public void onClosed() {
                highlightView.setVisibility(View.GONE);
                MMKV.defaultMMKV().encode("info_native_show", System.currentTimeMillis());
            }
        };
        adManager.adCallback = new InfoAdCallback();
        // The previous ad is handed in and the returned one kept for later teardown.
        nativeAd = adManager.loadBanner(adPlaceholder, nativeAd);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.heartrate.monitorhealth.tracker.R.layout.fragment_info, container, false);
    }
}
