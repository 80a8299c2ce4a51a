/*
 * Runnable that holds four untyped arguments plus a kind code and, when run, casts them to the
 * types that kind expects and passes them on. Kind 0 builds an n50 from a context and a string and
 * calls its g. Every other kind reads an integer and fv2 pair and hands the results to a zq2. A
 * wrong argument type surfaces as a ClassCastException only when run executes.
 */
package ads.loader;

import android.content.Context;
import android.util.Pair;

import app.sdk.cv2;
import app.sdk.fv2;
import app.sdk.n50;
import app.sdk.oq2;
import app.sdk.pq2;
import app.sdk.q20;
import app.sdk.ve0;
import app.sdk.vp2;
import app.sdk.xu2;
import app.sdk.zq2;

import q5.g_2;

public final class AdLoadTask implements Runnable {
    /**
     * Selects the branch in run: 0 takes the first case, any other value takes the default.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.first;
                String str = (String) this.second;
                g_2 request = (g_2) this.third;
                c6.b_2 callback = (c6.b_2) this.fourth;
                try {
                    // An IllegalStateException from this call is reported to q20 with the tag
                    // "RewardedInterstitialAd.load" instead of propagating; other exceptions still
                    // escape run.
                    new n50(context, str).g(request.a, callback);
                    return;
                } catch (IllegalStateException e) {
                    q20.a(context).f(e, "RewardedInterstitialAd.load");
                    return;
                }
            default:
                Pair pair = (Pair) this.second;
                oq2 base = ((vp2) this.first).s.h;
                zq2 zq2 = (zq2) base;
                pq2 B = zq2.B(((Integer) pair.first).intValue(), (fv2) pair.second);
                zq2.z(B, 1001, new ve0(B, (xu2) this.third, (cv2) this.fourth, 2));
                return;
        }
    }

    public AdLoadTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }
}
