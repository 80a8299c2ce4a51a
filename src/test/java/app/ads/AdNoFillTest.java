/*
 * Drives the ad managers, the splash screen and app screens under Robolectric with no ad ever
 * filling, and checks flags, counters and routing instead of ad content. The managers are
 * process-wide singletons and the counters are static, so several tests reset them first. Posted
 * callbacks are delivered by idling the main looper, and timed paths are moved forward with
 * idleFor.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.heartrate.monitorhealth.tracker.R;

import com.tencent.mmkv.MMKV;
import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.zalvonex.ratatrack.daykeep.GuideActivity;
import com.zalvonex.ratatrack.daykeep.LoadingActivity;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.SplashActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateHowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.FirebaseUtil;
import app.common.PrefsStore;

/** The ad layer against the no-fill stand-ins: nothing fills, nothing rewards, callers go on. */
@RunWith(RobolectricTestRunner.class)
public class AdNoFillTest {

    @Test
    public void interstitialWithoutAdCancelsAndTheScreenGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Static counter shared by every screen; it is zeroed so that this test counts from the
        // start.
        BaseActivity.interAdCount = 0;
        ActivityTransition.isShowingInter = false;
        // With inter_count_limit 2, the second navigation asks for an interstitial: none is
        // there, so the show is cancelled and the next back press goes through the exit ad.
        ActivityTransition.showInterAds(activity);
        assertFalse(ActivityTransition.isShowingInter);
        ActivityTransition.showInterAds(activity);
        assertTrue(ActivityTransition.isShowingInter);
        // After the cancelled show, the counter is expected at -1 rather than 0.
        assertEquals(-1, BaseActivity.interAdCount);
        // A load stays in flight until its posted failure runs; idling the looper delivers that
        // failure and clears the flag.
        assertTrue(InterstitialManager.InterstitialManagerHolder.INSTANCE.loading);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialManager.InterstitialManagerHolder.INSTANCE.loading);

        // The screen must still finish on back even though no exit ad ever appears.
        HeartRateHowActivity screen = Robolectric.buildActivity(HeartRateHowActivity.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void splashMovesOnByItsTimerWhenNoOpenAdLoads() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 7 s the splash is still waiting, and by 8.1 s its timer has fired, so the timeout
        // lies between the two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // With no page_key extra, the splash moves on to GuideActivity.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pushPageKeyRoutesThroughLoading() {
        // page_key "key_c" routes to BloodPressureEditDataActivity by way of LoadingActivity, with
        // the target class name carried in the TARGET extra.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("page_key", "key_c");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        // Read straight after setup with no looper idling, so this routing happens during start-up
        // itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BloodPressureEditDataActivity.class.getName(), next.getStringExtra("TARGET"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedRewardedLoadReachesTheScreenAndGrantsNothing() {
        // Cleared first so that a load left in flight by an earlier test does not block this one.
        RewardVideoManager.RewardVideoHolder.instance.loading = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeartRateDataEditActivity.class)
                .putExtra("type", "new");
        HeartRateDataEditActivity screen = Robolectric.buildActivity(HeartRateDataEditActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.et_value)).setText("72");
        TextView unlock = screen.findViewById(R.id.tv_unlock);
        unlock.performClick();
        // Until the looper runs, the button shows only the loading text.
        assertEquals(screen.getString(R.string.loading_ads), unlock.getText().toString());
        // The screen attaches its listeners after starting the load; the failure is posted later.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.loading_ads_failed), unlock.getText().toString());
        assertFalse(RewardVideoManager.RewardVideoHolder.instance.loading);
        // No reward was earned, so the flag stays false and the result explanation stays hidden.
        assertFalse(screen.isNeedShowResultExplain);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_result_explain).getVisibility());
    }

    @Test
    public void adFreeMeansNoLoadAndNoShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With ad_free set, each manager below is expected to skip its load.
        MMKV.defaultMMKV().encode("ad_free", true);
        List<String> events = new ArrayList<>();

        // The managers are process-wide singletons: clear what earlier screens left in flight.
        InterstitialManager exit = InterstitialManager.InterstitialManagerHolder.INSTANCE;
        exit.loading = false;
        AdController.AdControllerHolder.instance.loading = false;
        // The callback records the cancel so that the order of events can be checked at the end.
        exit.failCallback = () -> events.add("inter cancelled");
        exit.showAd(activity, true);
        assertFalse(exit.loading);
        AdSdkHolder.Holder.INSTANCE.loadOpenAd();
        assertFalse(AdController.AdControllerHolder.instance.loading);

        RewardVideoManager video = RewardVideoManager.RewardVideoHolder.instance;
        video.loadListener = null;
        video.loadAd(activity);
        assertFalse(video.loading);
        RewardedInterstitialManager inter = RewardedInterstitialManager.RewardedInterstitialHolder.instance;
        inter.loadAd();
        assertFalse(inter.loading);

        AdManager nativeAds = AdManager.AdManagerHolder.instance;
        nativeAds.adCallback = () -> events.add("native skipped");
        // A banner request gives back null instead of a view.
        assertNull(nativeAds.loadBanner(new FrameLayout(activity)));
        nativeAds.loadAd();
        assertFalse(nativeAds.loading);
        // Both callbacks are posted, so the list fills only after idling, with the exit cancel
        // ahead of the native skip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("inter cancelled", "native skipped"), events);
    }

    @Test
    public void remoteConfigDefaultsAreStoredAtAppStart() {
        // HeartRateApp fetched at start; the completion listener runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        MMKV mmkv = MMKV.defaultMMKV();
        // These are the values expected once the start-up fetch has completed; inter_count_limit 2
        // is what the interstitial test above relies on.
        assertEquals(4, mmkv.decodeInt("limits_click_max", 0));
        assertEquals(8L, mmkv.decodeLong("open_count_limit", 0L));
        assertEquals(2, mmkv.decodeInt("inter_count_limit", 0));
        assertTrue(mmkv.decodeBool("reward_video_show", false));
        // notification_time is read through PrefsStore rather than MMKV.
        assertEquals(120, PrefsStore.getConfigInt(RuntimeEnvironment.getApplication(), "notification_time", 0));
    }

    @Test
    public void analyticsEventReachesTheStandInOnAColdStart() {
        // Clearing the cached analytics object mimics a cold start; logging must then create it
        // rather than throw.
        FirebaseUtil.analytics = null;
        FirebaseUtil.logClickEvent("first_open");
        assertTrue(FirebaseUtil.analytics != null);
    }
}
