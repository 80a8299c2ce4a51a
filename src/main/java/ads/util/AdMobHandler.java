/*
 * Wraps BaseHandler so that failures while a message is processed are reported through the SDK
 * services. dispatch reports any Throwable and rethrows it. handleMessage reports an Exception and
 * swallows it, so only Errors escape handleMessage.
 */
package ads.util;

import android.os.Looper;
import android.os.Message;

import ads.core.SdkServices;
import app.sdk.BaseHandler;

/**
 * Handler for Ads SDK messages that reports failures while handling them.
 */
public final class AdMobHandler extends BaseHandler {


    public AdMobHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void dispatch(Message message) {
        try {
            super.dispatch(message);
        } catch (Throwable e) {
            UiHandlerHolder uiUtil = SdkServices.INSTANCE.uiUtil;
            UiHandlerHolder.reportThrowable(SdkServices.INSTANCE.errorReporter.context, e);
            // Rethrown so the caller still sees the failure after it has been reported.
            throw e;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception e) {
            SdkServices.INSTANCE.errorReporter.report(e, "AdMobHandler.handleMessage");
        }
    }
}
