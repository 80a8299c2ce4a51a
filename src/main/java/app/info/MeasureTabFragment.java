/*
 * Shows the heart-rate measure tab: each resume loads all stored HeartRate records and either
 * shows the first one after sorting as a tappable summary or, with no records, shows a native ad
 * area. Tapping start goes through a camera-permission flow before opening StartMeasureActivity:
 * first the system prompt with request code 1, then, once a denial is stored in the MMKV flag
 * has_cam_request, a settings dialog with code 12. The ad is requested from onResume and
 * onHiddenChanged and torn down on pause or hide. After the user closes an ad, the
 * measure_native_show timestamp blocks reloads for 10 seconds. EventBus registration follows the
 * same show and hide path, so refreshNative can reload the ad only while registered.
 */
package app.info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.heartrate.StartMeasureActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ads.ActivityTransition;
import app.ads.AdListener;
import app.ads.AdManager;
import app.common.DateUtil;
import app.common.FirebaseUtil;
import app.data.HeartRateListComparator;
import app.dialog.CameraDialog;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * 心率测量Fragment
 */
public class MeasureTabFragment extends Fragment {
    public static final int defaultCode = 0;
    public RelativeLayout startLayout;
    public TextView tipText;
    public TextView howToText;
    public ConstraintLayout dataLayout;
    public TextView heartRateText;
    public TextView dateText;
    public TextView timeText;
    /**
     * First record of the list sorted in onResume, or null when the database has none.
     * EditDataClickListener reads it, and onHiddenChanged checks it to decide whether an ad is
     * needed.
     */
    public HeartRate latestRate;
    /**
     * Ad handle returned by AdManager.loadBanner; it is passed back on the next load and to
     * destroyBanner on pause or hide.
     */
    public NativeAd nativeAd;
    public ConstraintLayout adLayout;
    public FrameLayout adContainer;
    /**
     * Highlight overlay for the ad area; it is made visible before an ad load and hidden by the
     * ad-closed callback.
     */
    public HighLightView highlightAd;
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_measure, viewGroup, false);
    }
    
    /**
     * Checks against the application context, so it does not depend on getActivity(); any result
     * other than PERMISSION_DENIED counts as granted.
     */
    public final boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(HeartRateApp.instance.getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_DENIED;
    }
    
    /**
     * shouldShowRequestPermissionRationale is false both before the first request and after a
     * permanent denial, so has_cam_request (true until a denial is recorded) tells these apart.
     * With a rationale, or with no recorded denial, the system prompt is shown with code 1;
     * otherwise a CameraDialog leads to the app settings.
     */
    public final void requestCameraPermission() {
        if (getActivity() == null) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.CAMERA")) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
            return;
        }
        if (MMKV.defaultMMKV().decodeBool("has_cam_request", true)) {
            requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
            return;
        }
        final FragmentActivity activity = getActivity();
        if (getActivity() != null) {
            final CameraDialog dialog = new CameraDialog(activity);
            dialog.listener = new CameraSettingsDialogListener(this, dialog);
            // Showing a dialog on a finishing or destroyed activity can throw a window error, so
            // the dialog is skipped in that case.
            if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                dialog.show();
            }
        }
    }
    
    /**
     * With permission, this logs the total start event and the one-time first-start event, opens
     * StartMeasureActivity and shows the measure interstitial. Any exception there is logged and
     * swallowed, leaving the user on this tab.
     */
    public final void startMeasure() {
        if (hasCameraPermission()) {
            try {
                Log.e("measure", "startMeasure: Camera.open()");
                FirebaseUtil.logClickEvent("Click_Measurefragment_Start_Total_Permission");
                // IS_FIRST_CLICK_START defaults to true, so this event fires once and the flag is
                // then stored as false.
                if (MMKV.defaultMMKV().decodeBool("IS_FIRST_CLICK_START", true)) {
                    FirebaseUtil.logClickEvent("Click_Measurefragment_Start_First_Permission");
                    MMKV.defaultMMKV().encode("IS_FIRST_CLICK_START", false);
                }
                startActivity(new Intent(getActivity(), StartMeasureActivity.class));
                ActivityTransition.showMeasureInterAds(getActivity());
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Log.e("measure", "startMeasure: Exception");
            }
        }
        else {
            requestCameraPermission();
        }
    }
    
    /**
     * Hiding tears down the ad and unregisters from EventBus, as onPause does. Showing again with
     * no record re-registers and reloads the ad, subject to the 10-second throttle; with a record
     * present, nothing happens on show. Exceptions, such as a null view field before
     * onViewCreated, are printed and ignored.
     */
    @Override
    public final void onHiddenChanged(final boolean hidden) {
        try {
            if (hidden) {
                Log.e("measurefragment", "onHiddenChanged: hidden");
                AdManager.AdManagerHolder.instance.destroyBanner(nativeAd);
                adContainer.removeAllViews();
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
            else {
                Log.e("measurefragment", "onHiddenChanged: ! hidden");
                if (latestRate == null) {
                    Log.e("measurefragment", "onHiddenChanged: ! hidden   heartRate == null");
                    if (highlightAd.getVisibility() == View.GONE) {
                        highlightAd.setVisibility(View.VISIBLE);
                    }
                    if (EventBus.getDefault().isRegistered(this)) {
                        // measure_native_show holds the time the last ad was closed and defaults
                        // to 0, so the first show always passes. Example: closed at t, shown again
                        // at t+8000 ms returns early, while at t+12000 ms the ad reloads.
                        if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("measure_native_show", 0L) <= 10000L) {
                            return;
                        }
                        Log.e("measurefragment", "onHiddenChanged: ! hidden   heartRate == null  showNativeAd");
                        showNativeAd();
                    }
                    else {
                        EventBus.getDefault().register(this);
                        if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("measure_native_show", 0L) <= 10000L) {
                            return;
                        }
                        Log.e("measurefragment", "onHiddenChanged: ! hidden   heartRate == null  showNativeAd");
                        showNativeAd();
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Same teardown as hiding, so the ad and the EventBus subscription end here; onResume rebuilds
     * both.
     */
    @Override
    public final void onPause() {
        super.onPause();
        try {
            AdManager.AdManagerHolder.instance.destroyBanner(nativeAd);
            adContainer.removeAllViews();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Code 1 comes from requestCameraPermission. An empty result array, from an interrupted
        // request, counts as a denial and stores has_cam_request = false, so the next attempt
        // shows the settings dialog instead of the system prompt.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                if (this.hasCameraPermission()) {
                    this.startMeasure();
                }
            }
            else {
                MMKV.defaultMMKV().encode("has_cam_request", false);
            }
        }
    }
    
    @Override
    public final void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        // Logs the first-view event once, using the same pattern as the other MMKV flags: true by
        // default, then stored false.
        if (MMKV.defaultMMKV().decodeBool("first_measure_fragment_page", true)) {
            FirebaseUtil.logClickEvent("first_measure_view");
            MMKV.defaultMMKV().encode("first_measure_fragment_page", false);
        }
        final ConstraintLayout constraintLayout = view.findViewById(R.id.cl_start);
        startLayout = view.findViewById(R.id.rl_start);
        tipText = view.findViewById(R.id.tv_first);
        howToText = view.findViewById(R.id.tv_how_to_measure);
        dataLayout = view.findViewById(R.id.cl_item_data);
        heartRateText = view.findViewById(R.id.tv_heart_rate);
        dateText = view.findViewById(R.id.tv_date);
        timeText = view.findViewById(R.id.tv_time);
        adLayout = view.findViewById(R.id.ad);
        view.findViewById(R.id.cl_ad);
        adContainer = view.findViewById(R.id.ad_place_holder);
        highlightAd = view.findViewById(R.id.ads_highlight);
        // Each listener keeps a reference to this fragment and calls its public fields and
        // methods.
        startLayout.setOnClickListener(new StartButtonClickListener(this));
        howToText.setOnClickListener(new HowToClickListener(this));
        dataLayout.setOnClickListener(new EditDataClickListener(this));
    }
    
    /**
     * Runs on the main thread for any posted String while registered; only the exact text
     * refreshNative triggers an ad reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(final String s) {
        if (TextUtils.equals(s, "refreshNative")) {
            showNativeAd();
        }
    }
    
    /**
     * Replaces the listener and callback on the shared AdManager singleton each time, so only the
     * latest call receives onClosed. The previous nativeAd is passed in, and the returned ad
     * replaces it.
     */
    public final void showNativeAd() {
        final AdManager instance = AdManager.AdManagerHolder.instance;
        instance.adListener = new AdListener() {
            @Override
            public final void onClosed() {
                MeasureTabFragment.this.highlightAd.setVisibility(View.GONE);
                // This timestamp drives the 10-second throttle checked in onResume and
                // onHiddenChanged.
                MMKV.defaultMMKV().encode("measure_native_show", System.currentTimeMillis());
            }
        };
        instance.adCallback = new NoOpAdListener();
        nativeAd = instance.loadBanner(this.adContainer, nativeAd);
    }
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("MonitorApplication", "measurefreagent ----onActivityResult: ");
        // Code 12 comes from the settings page opened by CameraSettingsDialogListener. resultCode
        // is not used; the current permission state decides between measuring and recording a
        // denial.
        if (requestCode == 12) {
            if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") != PackageManager.PERMISSION_DENIED) {
                startMeasure();
            }
            else {
                MMKV.defaultMMKV().encode("has_cam_request", false);
            }
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        Log.e("measurefragment", "onresume  initData");
        // Runs the DAO query synchronously on every resume, so records added while away show up
        // when the user returns.
        final List<HeartRate> allRates = HeartRateApp.instance.repository.heartRateDao.loadAll();
        List<HeartRate> list;
        // loadAll must not return null, because size() is called on its result; an empty result
        // leaves latestRate null.
        if (allRates.size() > 0) {
            list = allRates;
        }
        else {
            list = new ArrayList<HeartRate>();
        }
        if (list.size() > 0) {
            // The element at index 0 after sorting with HeartRateListComparator becomes the
            // displayed record, so the comparator's order decides which record appears.
            list.sort(new HeartRateListComparator());
            latestRate = list.get(0);
        }
        else {
            latestRate = null;
        }
        if (latestRate != null) {
            Log.e("measurefragment", "onresume  initData  heartRate != null");
            tipText.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            // Concatenating with an empty string makes the value text, so setText receives a
            // CharSequence; an int argument would select the resource-id overload.
            heartRateText.setText("" + latestRate.getValue());
            // The same date is formatted twice: abbreviated month, day and year for dateText, and
            // 24-hour hours and minutes for timeText.
            dateText.setText(DateUtil.formatDate(latestRate.getDate(), "MMM d, yyyy"));
            timeText.setText(DateUtil.formatDate(latestRate.getDate(), "HH:mm"));
        }
        else {
            tipText.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);
            try {
                // The ad loads only while this tab is visible; a hidden tab gets it later through
                // onHiddenChanged(false).
                if (!isHidden()) {
                    Log.e("measurefragment", "onresume  initData  !isHidden() && !measuring");
                    if (EventBus.getDefault().isRegistered(this)) {
                        if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("measure_native_show", 0L) <= 10000L) {
                            return;
                        }
                        // Unlike onHiddenChanged, this restores the highlight only after the
                        // throttle passes, so within 10 s of a close it stays hidden.
                        if (highlightAd.getVisibility() == View.GONE) {
                            highlightAd.setVisibility(View.VISIBLE);
                        }
                        Log.e("measurefragment", "onresume  initData  !isHidden() && !measuring   showNativeAd");
                        showNativeAd();
                    }
                    else {
                        EventBus.getDefault().register(this);
                        if (System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("measure_native_show", 0L) <= 10000L) {
                            return;
                        }
                        if (highlightAd.getVisibility() == View.GONE) {
                            highlightAd.setVisibility(View.VISIBLE);
                        }
                        Log.e("measurefragment", "onresume  initData  !isHidden() && !measuring   showNativeAd");
                        showNativeAd();
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
