package app.common;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;

import j7.l2_2;
import j7.y1_2;

import java.util.Objects;

/**
 * Constructing the holder instance initialises the static analytics field.
 */
public final class FirebaseUtil {


    public static FirebaseAnalytics analytics;

    public FirebaseUtil() {
        analytics = FirebaseAnalytics.getInstance(HeartRateApp.instance.getApplicationContext());
    }

    /**
     * Requires FirebaseUtilHolder.instance to have been touched first, otherwise analytics is
     * null.
     */
    public static void logClickEvent(String Para) {
        Log.d("FirebaseUtil", "setClickEvent: " + Para);
        l2_2 delegate = analytics.a;
        Objects.requireNonNull(delegate);
        delegate.b(new y1_2(delegate, null, Para, null, false));
    }

    public static final class FirebaseUtilHolder {
        public static final FirebaseUtil instance = new FirebaseUtil();
    }

}
