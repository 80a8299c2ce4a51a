package ads.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.iq;
import app.sdk.m70;
import app.sdk.n50;
import app.sdk.uo;

import q5.e_2;
import q5.g_2;
import q5.o_2;
import q5.p;

import u6.m_2;

import y5.r;

public abstract class AdLoader {

    /**
     * Checks arguments and the main thread first. When both flags read true the load runs on the
     * background executor and this returns at once. Otherwise it runs here, synchronously.
     */
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull g_2 request, @NonNull c6.b_2 loadCallback) {
        m_2.i(context, "Context cannot be null.");
        m_2.i(adUnitId, "AdUnitId cannot be null.");
        m_2.i(loadCallback, "LoadCallback cannot be null.");
        m_2.d("#008 Must be called on the main UI thread.");
        uo.a(context);
        // Both flags must be true to take the background path. Either one false falls through to
        // the synchronous load below.
        if (((Boolean) iq.k.e()).booleanValue()) {
            if (((Boolean) r.d.c.a(uo.K9)).booleanValue()) {
                m70.b.execute(new AdLoadTask(context, adUnitId, request, loadCallback, 0));
                return;
            }
        }
        new n50(context, adUnitId).g(request.a, loadCallback);
    }

    @NonNull
    public abstract String getAdUnitId();

    public abstract void setCallback(e_2 callback);

    @NonNull
    public abstract q5.r getAdInfo();

    public abstract void show(@NonNull Activity activity, @NonNull p adCallback);

    public abstract void setPaidEventListener(o_2 t);
}
