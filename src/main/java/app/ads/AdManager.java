package app.ads;

import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Native ads for the screens' ad slots. Shows follow the algorithm that ExitAppDialog and
 * InfoContentActivity write out inline: ad-free or no ad runs the AdCallback and returns null.
 */
public final class AdManager {
    public static final String AD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    public static long lastLoadTime;

    /**
     * The instance is created on first access to the holder class.
     */
    public static final class AdManagerHolder {
        public static final AdManager instance = new AdManager();
    }

    public AdListener adListener;
    public AdCallback adCallback;
    public NativeAdListener loadCallback = new NativeAdListener();
    /**
     * Ads are only appended here and never removed; adIndex walks the list.
     */
    public ArrayList<NativeAd> adList = new ArrayList<>();
    public int adIndex = 0;
    public boolean adReady = false;
    public boolean loading = false;

    /** Preloads native ads unless ad_free is set, native_show is off or a load is in flight. */
    public void loadAd() {
        // When the keys are unset, ad_free counts as false and native_show as true.
        if (MMKV.defaultMMKV().decodeBool("ad_free", false) || !MMKV.defaultMMKV().decodeBool("native_show", true) || loading) {
            return;
        }
        loading = true;
        new AdLoader.Builder(HeartRateApp.instance.getApplicationContext(), AD_UNIT_ID)
                .forNativeAd(nativeAd -> {
                    adList.add(nativeAd);
                    loading = false;
                    adReady = true;
                    lastLoadTime = System.currentTimeMillis();
                    EventBus.getDefault().post("refreshNative");
                })
                .withAdListener(loadCallback)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdAvailable() {
        // Freshness is measured from the latest load only, so older ads in the list count as fresh
        // while the newest one is.
        return !adList.isEmpty() && System.currentTimeMillis() - lastLoadTime < 3600000;
    }

    /** The next loaded ad; the index advances even when none is there. */
    public NativeAd getNativeAd() {
        NativeAd ad = adIndex < adList.size() ? adList.get(adIndex) : null;
        adIndex++;
        return ad;
    }

    public void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setNativeAd(nativeAd);
    }

    /** Shows the next ad in the slot and returns it (for destroyBanner), or null. */
    public NativeAd loadBanner(FrameLayout container) {
        if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            skip();
            return null;
        }
        // The ad is taken before the checks, so the index also advances on the paths that return
        // null.
        NativeAd nativeAd = getNativeAd();
        // An expired list runs skip (adCallback) but a not-ready ad does not. Both start a new
        // load.
        if (!isAdAvailable()) {
            Log.d("ManagerNativeAd", "showAd: !isAdAvailable() == ");
            skip();
            loadAd();
            return null;
        }
        if (nativeAd == null || !adReady) {
            adReady = false;
            loadAd();
            return null;
        }
        // A new paid listener bound to this ad is attached on every show.
        nativeAd.setOnPaidEventListener(new NativeAdPaidListener(this, nativeAd));
        NativeAdView adView = new NativeAdView(container.getContext());
        populateAdView(nativeAd, adView);
        // Old views are removed first, so the slot holds exactly one ad view.
        container.removeAllViews();
        container.addView(adView);
        // On a successful show, adListener.onClosed runs right away.
        if (adListener != null) {
            adListener.onClosed();
        }
        return nativeAd;
    }

    /**
     * Shows the next ad in the slot in place of shownAd, which is then destroyed, and returns it;
     * without a new ad, shownAd stays in the slot and is returned.
     */
    public NativeAd loadBanner(FrameLayout container, NativeAd shownAd) {
        // This call uses up an index even when it returns null.
        NativeAd nativeAd = loadBanner(container);
        if (nativeAd == null) {
            return shownAd;
        }
        // shownAd is destroyed only after the new ad is in the slot.
        destroyBanner(shownAd);
        return nativeAd;
    }

    /**
     * Drops the close listener when it is still the given screen's, so a newer screen keeps its
     * own.
     */
    public void releaseListener(AdListener listener) {
        if (adListener == listener) {
            adListener = null;
        }
    }

    public void destroyBanner(NativeAd nativeAd) {
        // A null ad is allowed and ignored.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void skip() {
        if (adCallback != null) {
            adCallback.onAdEvent();
        }
        // Clearing adReady makes loadBanner return null until forNativeAd sets it again.
        adReady = false;
    }
}
