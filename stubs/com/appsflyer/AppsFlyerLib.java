// Stand-in for the AppsFlyer SDK: the served af-android-sdk (up to 6.13.0) has no logAdRevenue /
// AFAdRevenueData / MediationNetwork, which RevenueReporter calls. It sends nothing.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        // Kept but never called; AppsFlyer reports conversion data here.
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        Log.d("AppsFlyer", "start: no attribution server here, nothing is sent");
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Log.d("AppsFlyer", "logAdRevenue: nothing is sent");
    }
}
