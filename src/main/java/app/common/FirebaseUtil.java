package app.common;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;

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
     * Touches FirebaseUtilHolder.instance first, so analytics is set on every path.
     */
    public static void logClickEvent(String Para) {
        Log.d("FirebaseUtil", "setClickEvent: " + Para);
        if (analytics == null) {
            Objects.requireNonNull(FirebaseUtilHolder.instance);
        }
        analytics.logEvent(Para, null);
    }

    public static final class FirebaseUtilHolder {
        public static final FirebaseUtil instance = new FirebaseUtil();
    }

}
