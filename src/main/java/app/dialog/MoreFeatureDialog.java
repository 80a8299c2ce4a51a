/*
 * Bottom sheet offering the app's feature sections, with a native ad shown underneath. featureKey,
 * set before the dialog is shown, hides the entry for the section the user came from. Each
 * remaining entry, and the cancel icon, forwards to FeatureListener without dismissing. The ad is
 * loaded through the AdManager singleton on creation and again whenever the string refreshNative
 * is posted on EventBus. The dialog registers with EventBus in its constructor; in onStop it
 * destroys the ad, releases its close listener and unregisters.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.ads.HighLightView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class MoreFeatureDialog extends Dialog {
    public ConstraintLayout adHolderLayout;
    public HighLightView highLightView;
    public ImageView cancelButton;
    public ConstraintLayout heartRateLayout;
    public ConstraintLayout bloodPressureLayout;
    public ConstraintLayout bloodSugarLayout;
    public ConstraintLayout medicationLayout;
    public FrameLayout adPlaceHolder;
    public FeatureListener listener;
    public String featureKey;
    public com.google.android.gms.ads.nativead.NativeAd adRequest;
    public app.ads.AdListener closeListener;

    public MoreFeatureDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
        // EventBus.register can throw, for example when the same subscriber is registered twice;
        // the exception is only printed so that construction continues.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_feature);
        WindowManager.LayoutParams dialogParams = app.util.DialogWindowUtils.createDialogLayoutParams(this.getWindow(), 0, 0, 0, 0);
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(dialogParams);
        // Back presses and outside taps are ignored, so closing is left to whoever handles the
        // listener callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.cancelButton = findViewById(R.id.iv_cancel);
        this.heartRateLayout = findViewById(R.id.cl_hr);
        this.bloodPressureLayout = findViewById(R.id.cl_bp);
        this.bloodSugarLayout = findViewById(R.id.cl_bs);
        this.medicationLayout = findViewById(R.id.cl_medication);
        this.adHolderLayout = findViewById(R.id.cl_ad_holder);
        this.adPlaceHolder = findViewById(R.id.bp_ad_place_holder);
        this.highLightView = findViewById(R.id.ads_highlight);
        // The ad area and its highlight start visible; only the ad manager's close callback, set
        // in loadNativeAd, hides the highlight again.
        this.adHolderLayout.setVisibility(View.VISIBLE);
        this.highLightView.setVisibility(View.VISIBLE);
        // Hide the entry of the feature the dialog was opened from.
        if (TextUtils.equals(this.featureKey, "heart_rate")) {
            heartRateLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(this.featureKey, "blood_pressure")) {
            bloodPressureLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(this.featureKey, "blood_sugar")) {
            bloodSugarLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(this.featureKey, "medication")) {
            medicationLayout.setVisibility(View.GONE);
        }
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        this.heartRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onHeartRate();
                }
            }
        });
        this.bloodPressureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onBloodPressure();
                }
            }
        });
        this.bloodSugarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onBloodSugar();
                }
            }
        });
        this.medicationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onMedication();
                }
            }
        });
        loadNativeAd();
    }

    public final void loadNativeAd() {
        // This singleton is shared across the app, and adListener and adCallback are plain fields
        // on it, so whichever caller installs them last receives the events.
        app.ads.AdManager adManager = app.ads.AdManager.AdManagerHolder.instance;
        adManager.adListener = new app.ads.AdListener() {
            @Override
            public final void onClosed() {
                highLightView.setVisibility(View.GONE);
            }
        };
        // Kept so that onStop can hand this exact listener back to releaseListener.
        closeListener = adManager.adListener;
        adManager.adCallback = new EmptyAdListener();
        // Passes the previous ad object in and keeps the one returned, so a later reload or onStop
        // works on the latest ad.
        adRequest = adManager.loadBanner(adPlaceHolder, adRequest);
    }

    @Override
    public final void onStop() {
        // Ad teardown runs before super.onStop, and EventBus unregistration comes last.
        // Registration happens only in the constructor, so refresh events stop reaching this
        // instance from then on.
        app.ads.AdManager.AdManagerHolder.instance.destroyBanner(adRequest);
        app.ads.AdManager.AdManagerHolder.instance.releaseListener(closeListener);
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNative(String data) {
        if (TextUtils.equals(data, "refreshNative")) {
            loadNativeAd();
        }
    }

    /**
     * Tap targets of the sheet; the dialog calls them and leaves dismissal to the implementer.
     */
    public interface FeatureListener {

        public void onCancel();

        public void onBloodSugar();

        public void onHeartRate();

        public void onBloodPressure();

        public void onMedication();
    }
}
