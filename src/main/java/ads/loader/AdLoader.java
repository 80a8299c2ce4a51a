/*
 * Abstract base for a full-screen ad with an ad unit id, content and paid-event callbacks,
 * response info and a show method that takes a reward listener. Its static load never creates an
 * instance; it only checks its arguments and reports a failure.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.common.internal.Preconditions;

public abstract class AdLoader {

    /**
     * Checks arguments and the main thread first. No ad network is reached here (the SDK is a
     * stand-in): the load reports "no fill", posted to the main looper.
     */
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest request, @NonNull AdLoadCallback<AdLoader> loadCallback) {
        // Each null argument throws NullPointerException with its message before anything is
        // posted.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
        // Called off the main thread this throws IllegalStateException, so the callback is never
        // posted.
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        // Because the failure is posted, it reaches the callback on a later main-loop pass, after
        // load has returned, never during the call.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }

    @NonNull
    public abstract String getAdUnitId();

    public abstract void setCallback(FullScreenContentCallback callback);

    @NonNull
    public abstract ResponseInfo getAdInfo();

    public abstract void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener adCallback);

    public abstract void setPaidEventListener(OnPaidEventListener t);
}
