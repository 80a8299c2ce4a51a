/*
 * Receives AppsFlyer conversion and attribution callbacks; all four bodies are empty, so success
 * data and failure messages are accepted and ignored.
 */
package app.ads;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * 归因监听类
 */
public class AttributionListener implements AppsFlyerConversionListener {

    @Override
    public void onConversionDataSuccess(Map<String, Object> map) {

    }

    @Override
    public void onConversionDataFail(String s) {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {

    }

    @Override
    public void onAttributionFailure(String s) {

    }
}
