/*
 * Shows an instructions screen with a banner ad slot and two buttons that both just go back.
 * onCreate registers with EventBus, binds the views, makes the ad holder and highlight overlay
 * visible, then calls loadAd. A "refreshNative" string event posted to the main thread reloads the
 * ad. onDestroy releases the current banner and unregisters.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;

import app.ads.AdListener;
import app.ads.AdManager;

import com.google.android.gms.ads.nativead.NativeAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartRateHowActivity extends BaseActivity {

    public FrameLayout bpAdPlaceHolder;
    public NativeAd adHandle;


    public ConstraintLayout adHolderLayout;
    public HighLightView highlightView;



    /**
     * Sets the listener and callback on the shared AdManager instance before loading, so they
     * replace whatever was set there before. The previous handle is passed to loadBanner and the
     * returned one replaces it, and that field is what onDestroy releases.
     */
    public final void loadAd() {
        AdManager.AdManagerHolder.instance.adListener = new AdListener() {
            @Override
            public final void onClosed() {
                 highlightView.setVisibility(View.GONE);
            }
        };
        AdManager.AdManagerHolder.instance.adCallback = new HeartRateHowCallback();
        adHandle = AdManager.AdManagerHolder.instance.loadBanner(bpAdPlaceHolder, adHandle);
    }

    @Override
    public final void onDestroy() {
        AdManager.AdManagerHolder.instance.destroyBanner(adHandle);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String event) {
        // TextUtils.equals accepts null, so a null event or any other string is ignored without an
        // exception.
        if (TextUtils.equals(event,"refreshNative")){
            loadAd();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A registration failure is only printed, so the screen still builds and loads its ad.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_heart_rate_how);
        adHolderLayout = findViewById(R.id.cl_ad_holder);
        bpAdPlaceHolder = findViewById(R.id.bp_ad_place_holder);
        highlightView = findViewById(R.id.ads_highlight);
        // Both are forced visible here, and only the ad listener's onClosed hides the overlay
        // again.
        adHolderLayout.setVisibility(View.VISIBLE);
        highlightView.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        loadAd();
    }
}
