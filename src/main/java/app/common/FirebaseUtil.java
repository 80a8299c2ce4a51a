/*
 * Logs named click events with no parameters to Firebase Analytics through one static analytics
 * field. That field is set by the holder singleton's constructor, or on first use inside
 * logClickEvent.
 */
package app.common;

import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;

public final class FirebaseUtil {


    public static FirebaseAnalytics analytics;

    /**
     * Creating any instance overwrites the static analytics field.
     */
    public FirebaseUtil() {
        analytics = FirebaseAnalytics.getInstance(HeartRateApp.instance.getApplicationContext());
    }

    /**
     * Sets analytics itself when nothing has touched FirebaseUtilHolder.instance yet.
     */
    public static void logClickEvent(String eventName) {
        Log.d("FirebaseUtil", "setClickEvent: " + eventName);
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(HeartRateApp.instance.getApplicationContext());
        }
        analytics.logEvent(eventName, null);
    }

    public static final class FirebaseUtilHolder {
        public static final FirebaseUtil instance = new FirebaseUtil();
    }

}
