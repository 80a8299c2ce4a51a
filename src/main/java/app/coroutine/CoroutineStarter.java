/*
 * Starts a coroutine from a two-argument function, a receiver and a completion, and resumes it
 * with Unit; if starting throws, the failure goes to the completion first and is then rethrown.
 */
package app.coroutine;

import bc.d_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import vc.i_2;
import zb.k_2;

public final class CoroutineStarter {
    public static void startCoroutine(Function2 function2, Object receiver, d_2 completion) {
        try {
            d_2 continuationIntercepted = cc.b_2.b(cc.b_2.a(function2, receiver, completion));
            i_2.a(continuationIntercepted, Unit.INSTANCE, null);
        } catch (Throwable error) {
            // report the failure to the completion before rethrowing
            ((qc.a_2) completion).e(k_2.a(error));
            throw error;
        }
    }
}
