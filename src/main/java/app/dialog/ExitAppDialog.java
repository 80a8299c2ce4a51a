/*
 * Shows a bottom-anchored exit confirmation with cancel and OK buttons that only forward to the
 * callback. When firstShow is set, onCreate also takes the next cached native ad from the shared
 * AdManager instance and shows it in the placeholder. This is skipped when the ad_free MMKV flag
 * is true. The ad actually shown is kept in nativeAd and handed to destroyBanner when the dialog
 * is dismissed. The ad code reads and changes the manager's shared fields: its listeners, adList,
 * adIndex and adReady.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.tencent.mmkv.MMKV;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.NativeAdPaidListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.zalvonex.ratatrack.daykeep.EmptyCallback;
import app.ads.NativeAdListener;

import app.util.DialogWindowUtils;

import java.util.ArrayList;

public final class ExitAppDialog extends Dialog {
    public ConfirmCallback callback;
    /**
     * Nothing in this class clears it, so the ad block runs on every onCreate unless a caller sets
     * it to false.
     */
    public boolean firstShow = true;


    /**
     * Stays null when ad-free mode was on, no ad was fetched, or the manager was not ready.
     */
    public NativeAd nativeAd;

    public ExitAppDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public void dismiss() {
        // Clean up the native ad
        AdManager.AdManagerHolder.instance.destroyBanner(nativeAd);
        // destroyBanner runs before the dialog closes and gets nativeAd even when nothing was
        // shown.
        super.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_app);
        Window window = getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        FrameLayout adContainer = findViewById(R.id.fl_ad_placeholder);
        if (firstShow) {
            // Show the next cached native ad unless ads are turned off
            AdManager manager = AdManager.AdManagerHolder.instance;
            // Both shared listeners on the singleton manager are replaced each time, overwriting
            // whatever another screen set.
            manager.loadCallback = new NativeAdListener();
            manager.adCallback = new EmptyCallback();
            // Reads the flag from the default MMKV instance; a missing key counts as not ad-free.
            boolean adFree = MMKV.defaultMMKV().decodeBool("ad_free", false);
            NativeAd shownAd = null;
            AdCallback adCallback;
            // In ad-free mode no view is inflated; the manager's callback is signalled and adReady
            // is cleared.
            if (adFree) {
                adCallback = manager.adCallback;
                if (adCallback != null) {
                    adCallback.onAdEvent();
                }
                manager.adReady = false;
            } else {
                ArrayList adList = manager.adList;
                NativeAd nextAd;
                // adIndex advances even when get throws, e.g. a list of 2 with index 2 yields a
                // null ad and index 3, so a failed lookup still uses up a slot.
                if (adList != null && adList.size() > 0) {
                    try {
                        nextAd = (NativeAd) manager.adList.get(manager.adIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        nextAd = null;
                    }
                    manager.adIndex++;
                } else {
                    // An empty or null list leaves nothing to show and marks the manager not
                    // ready.
                    manager.adReady = false;
                    nextAd = null;
                }
                if (manager.isAdAvailable()) {
                    // A fetched ad alone is not enough; the manager must also report adReady.
                    if (nextAd != null && manager.adReady) {
                        // The paid-event listener is attached before the view is built, so it is
                        // in place when the ad renders.
                        nextAd.setOnPaidEventListener(new NativeAdPaidListener(manager, nextAd));
                        Log.d("ManagerNativeAd", "showAd: real show");
                        try {
                            // The ad layout is inflated with the application context, not the
                            // dialog's. Any exception here is printed and swallowed.
                            NativeAdView adView = (NativeAdView) View.inflate(HeartRateApp.instance.getApplicationContext(),
                                    R.layout.ad_exit, null);
                            manager.populateAdView(nextAd, adView);
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Recorded even if inflation above failed, so dismiss still passes this ad
                        // to destroyBanner.
                        shownAd = nextAd;
                    } else {
                        Log.d("ManagerNativeAd", "showAd: loadAd()");
                        manager.adReady = false;
                    }
                } else {
                    Log.d("ManagerNativeAd", "showQuitAd: !isAdAvailable() == ");
                    adCallback = manager.adCallback;
                    if (adCallback != null) {
                        adCallback.onAdEvent();
                    }
                    manager.adReady = false;
                }
            }
            // Remembers the shown ad for dismiss; stays null on every path that did not reach a
            // real show.
            nativeAd = shownAd;
        }

    }

}
