/*
 * Holds the state of the suspended initiateSessionStart between resumptions. The public fields
 * keep their values across suspension points, and f stores the resumed result, then calls n_2.a
 * again with this object.
 */
package crashlytics.sessions;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import crashlytics.sessions.n_2;
import crashlytics.sessions.q_2;

@dc.e_2(c = "com.google.firebase.sessions.FirebaseSessions", f = "FirebaseSessions.kt", l = {111, 134, 149}, m = "initiateSessionStart")
public final class InitiateSessionStartContinuation extends dc.c_2 {

    public final n_2 owner;
    public Object result;
    public int label;
    public Map params;
    public q_2 sessionData;
    public n_2 sessionState;

    public InitiateSessionStartContinuation(n_2 sessions, bc.d_2<? super InitiateSessionStartContinuation> continuation) {
        super((bc.d_2) continuation);
        owner = sessions;
    }

    @Override
    public final Object f(@NotNull Object result) {
        this.result = result;
        // ORs the sign bit into label and leaves the lower bits unchanged before re-entering
        // n_2.a.
        this.label |= Integer.MIN_VALUE;
        return n_2.a(owner, null, this);
    }
}
