package app.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.tencent.mmkv.MMKV;

import app.common.FirebaseUtil;
import app.common.MedicationUtils;
import app.sdk.iq;
import app.sdk.m70;
import app.sdk.py;
import app.sdk.u70;
import app.sdk.uo;
import app.sdk.wj;

import y5.b4_2;
import y5.c4_2;
import y5.k0_2;
import y5.k2_2;

public final class AdSdkHolder {

    private AdSdkHolder() {
        HeartRateApp.getInstance().getApplicationContext();
    }


    /**
     * Holder idiom: INSTANCE is created on the first access to Holder. Class initialisation makes
     * that creation thread-safe.
     */
    public static final class Holder {
        public static final AdSdkHolder INSTANCE = new AdSdkHolder();
    }

    /**
     * Requests an app-open ad unless one of these holds: ad_free is set, today's click count is
     * over limits_click_max, a load is in flight, or an ad is already available.
     */
    public void loadOpenAd() {
        AdController controller = AdController.AppOpenInstanceHolder.INSTANCE;
        Log.d("ManagerOpenAd", "load start");
        if (!MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            Log.d("ManagerOpenAd", "load start ad");
            // The click count resets to 0 whenever the stored click time is not today. A missing
            // time reads as 0L.
            if (!MedicationUtils.isSameDay(MMKV.defaultMMKV().decodeLong("rate_click_time", 0L))) {
                MMKV.defaultMMKV().encode("rate_click_t_count", 0);
            }
            // The check is <=, so a count equal to the maximum still loads. With the default 4, a
            // count of 4 passes and 5 blocks.
            if (MMKV.defaultMMKV().decodeInt("rate_click_t_count", 0) <= MMKV.defaultMMKV().decodeInt("limits_click_max", 4)
                    && !controller.loading && !controller.isAdAvailable()) {
                // Set before the request so repeated calls return early. Nothing in this method
                // clears it again.
                controller.loading = true;
                // The first-request event is logged only once, because the flag is stored as false
                // right after.
                if (MMKV.defaultMMKV().decodeBool("new_open_load", true)) {
                    FirebaseUtil.getInstance().logClickEvent("new_lanunch_request_total");
                    MMKV.defaultMMKV().encode("new_open_load", false);
                }
                FirebaseUtil.getInstance().logClickEvent("ad_open_query");
                AdController.lastRequestTime = System.currentTimeMillis();
                Context applicationContext = HeartRateApp.getInstance().getApplicationContext();
                q5.g_2 request = new q5.g_2(new q5.g_2.a_2());
                s5.a_2.a_3 loadCallback = controller.loadCallback;
                u6.m_2.i(applicationContext, "Context cannot be null.");
                u6.m_2.d("#008 Must be called on the main UI thread.");
                uo.a(applicationContext);
                // Same split as AdLoader.load: when both flags are true, the load goes to the
                // executor and this method returns.
                if (((Boolean) iq.d.e()).booleanValue()) {
                    if (((Boolean) y5.r.d.c.a(uo.K9)).booleanValue()) {
                        m70.b.execute(new s5.b_2(applicationContext, request, loadCallback));
                        return;
                    }
                }
                k2_2 requestData = request.a;
                py adapterCreator = new py();
                b4_2 converter = b4_2.a;
                // Remote failures are logged and swallowed. The caller gets no error.
                try {
                    // Keeps the catch legal when the calls declare no checked exception.
                    if (false) {
                        throw (RemoteException) null;
                    }
                    c4_2 adSize = c4_2.Q();
                    y5.n_2 clientFactory = y5.p.f.b;
                    k0_2 adManager = (k0_2) new y5.g_2(clientFactory, applicationContext, adSize, "YOUR_OPEN_AD_UNIT_ID",
                            adapterCreator).d(applicationContext, false);
                    // A null ad manager means no listener is attached and no request is sent.
                    if (adManager != null) {
                        adManager.Y1(new wj(loadCallback, "YOUR_OPEN_AD_UNIT_ID"));
                        adManager.A1(converter.a(applicationContext, requestData));
                    }
                } catch (RemoteException e) {
                    u70.i("#007 Could not call remote method.", e);
                }
            } else {
                Log.d("ManagerOpenAd", "load return");
            }
        }
    }
}
