package com.zalvonex.ratatrack.daykeep.infofragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;
import com.tencent.mmkv.MMKV;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.AdCallback;
import app.ads.NativeAdPaidListener;
import app.ads.AdListener;
import app.ads.AdManager;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InfoContentActivity extends BaseActivity {
    public ConstraintLayout adHolder;
    public FrameLayout adPlaceHolder;
    public HighLightView highlightView;
    public NativeAd nativeAd;
    public AdListener closeListener;

    /**
     * Shows nothing new when the user is ad free, no ad is available, or showing is blocked; only
     * a shown ad is kept in nativeAd so onDestroy can release it.
     */
    public final void loadNativeAd(FrameLayout frameLayout) {
        AdManager adManager = AdManager.AdManagerHolder.instance;
        // Replaces the shared singleton's listener each call, so the activity that called most
        // recently receives onClosed.
        adManager.adListener = new AdListener() {
            public final void onClosed() {
                // INVISIBLE keeps the holder's space in the layout; GONE removes
                // the highlight entirely.
                InfoContentActivity.this.adHolder.setVisibility(View.INVISIBLE);
                InfoContentActivity.this.highlightView.setVisibility(View.GONE);
            }
        };
        closeListener = adManager.adListener;
        // Replaces any earlier callback with a no-op, so the onAdEvent calls below have no
        // visible effect.
        adManager.adCallback = new EmptyAdCallback();
        // Ad-free users never get a native ad
        boolean adFree = MMKV.defaultMMKV().decodeBool("ad_free", false);
        NativeAd shownAd = null;
        if (adFree) {
            AdCallback callback = adManager.adCallback;
            if (callback != null) {
                callback.onAdEvent();
            }
            // Blocks showing until something sets adReady back to true.
            adManager.adReady = false;
        } else {
            NativeAd nativeAd = adManager.getNativeAd();
            if (!adManager.isAdAvailable()) {
                Log.d("ManagerNativeAd", "showAd: !isAdAvailable() == ");
                AdCallback callback = adManager.adCallback;
                if (callback != null) {
                    callback.onAdEvent();
                }
                adManager.adReady = false;
                // Starts a fresh load so a later "refreshNative" event can show the ad.
                adManager.loadAd();
            } else if (nativeAd != null && adManager.adReady) {
                nativeAd.setOnPaidEventListener(new NativeAdPaidListener(adManager, nativeAd));
                try {
                    // Inflation or population failures are only logged; shownAd is still set to
                    // nativeAd, so it gets destroyed later.
                    NativeAdView nativeAdView = (NativeAdView) View.inflate(HeartRateApp.instance.getApplicationContext(), R.layout.ad_info, null);
                    adManager.populateAdView(nativeAd, nativeAdView);
                    // Clears any earlier ad view so repeated refreshes never stack views.
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shownAd = nativeAd;
            } else {
                adManager.adReady = false;
                adManager.loadAd();
            }
        }
        // The earlier banner is released only when a new one takes its place.
        if (shownAd != null) {
            adManager.destroyBanner(this.nativeAd);
            this.nativeAd = shownAd;
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_info_content);
        try {
            // Registration must happen before any "refreshNative" post can reach this activity,
            // and it is undone in onDestroy.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Expects a HealthInfoBean under "bean"; without one, the setText calls below throw.
        HealthInfoBean healthInfoBean = getIntent().getParcelableExtra("bean");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                InfoContentActivity.this.onBackPressed();
            }
        });
        TextView articleTitleText = findViewById(R.id.tv_title);
        TextView subtitleText = findViewById(R.id.tv_subtitle);
        this.adHolder = findViewById(R.id.cl_ad_holder);
        this.highlightView = findViewById(R.id.ads_highlight);
        this.adPlaceHolder = findViewById(R.id.info_ad_place_holder);
        TextView contentText = findViewById(R.id.tv_content);
        articleTitleText.setText(healthInfoBean.title);
        subtitleText.setText(healthInfoBean.subtitle);
        contentText.setText(healthInfoBean.content);
        // The holder and highlight are made visible after loading, so they appear even when no ad
        // was placed; onClosed hides them again.
        loadNativeAd(this.adPlaceHolder);
        this.adHolder.setVisibility(View.VISIBLE);
        this.highlightView.setVisibility(View.VISIBLE);
    }

    public final void onDestroy() {
        AdManager.AdManagerHolder.instance.destroyBanner(this.nativeAd);
        AdManager.AdManagerHolder.instance.releaseListener(closeListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views; any other String event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String str) {
        if (TextUtils.equals(str, "refreshNative")) {
            loadNativeAd(this.adPlaceHolder);
        }
    }
}
