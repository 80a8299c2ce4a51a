package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.FirebaseUtil;

/** The ad layer against the no-fill stand-ins: nothing fills, nothing rewards, callers go on. */
@RunWith(RobolectricTestRunner.class)
public class AdNoFillTest {

    @Test
    public void failedRewardedLoadReachesTheScreenListenerAndGrantsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        RewardVideoManager manager = RewardVideoManager.RewardVideoHolder.instance;
        // The screens start the load first and attach their listeners after it (ZoneFragment).
        manager.loadAd(activity);
        assertTrue(manager.loading);
        manager.loadListener = new AdLoadListener() {
            @Override
            public void onLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onLoadFailed() {
                events.add("failed");
            }
        };
        manager.rewardListener = () -> events.add("reward");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed"), events);
        assertFalse(manager.loading);
        assertFalse(manager.isAdAvailable());

        // A show without an ad only starts a new load, which fails again: still no reward.
        manager.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed", "failed"), events);
    }

    @Test
    public void adFreeMeansNoLoadAndNoShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMKV.defaultMMKV().encode("ad_free", true);
        List<String> events = new ArrayList<>();

        RewardVideoManager video = RewardVideoManager.RewardVideoHolder.instance;
        video.loadListener = null;
        video.loadAd(activity);
        assertFalse(video.loading);
        RewardedInterstitialManager inter = RewardedInterstitialManager.RewardedInterstitialHolder.instance;
        inter.loadAd();
        assertFalse(inter.loading);

        AdManager nativeAds = AdManager.AdManagerHolder.instance;
        nativeAds.adCallback = () -> events.add("native skipped");
        assertNull(nativeAds.loadBanner(new FrameLayout(activity)));
        nativeAds.loadAd();
        assertFalse(nativeAds.loading);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("native skipped"), events);
    }

    @Test
    public void analyticsEventReachesTheStandInOnAColdStart() {
        FirebaseUtil.analytics = null;
        FirebaseUtil.logClickEvent("first_open");
        assertTrue(FirebaseUtil.analytics != null);
    }
}
