/*
 * Writes the three fields a, b and c of an r value to a y9.e_2 context, in that order, under the
 * keys eventType, sessionData and applicationInfo.
 */
package crashlytics.sessions;

import java.io.IOException;

import crashlytics.sessions.r;

public final class SessionEventEncoder implements y9.d_2 {
    /**
     * The encoder keeps no per-call state, so callers share this one instance.
     */
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();

    public static final y9.c_2 eventTypeKey = y9.c_2.a("eventType");
    public static final y9.c_2 sessionDataKey = y9.c_2.a("sessionData");
    public static final y9.c_2 applicationInfoKey = y9.c_2.a("applicationInfo");

    @Override
    public final void a(Object sessionEvent, Object context) throws IOException {
        r event = (r) sessionEvent;
        y9.e_2 encoderCtx = (y9.e_2) context;
        encoderCtx.a(eventTypeKey, event.a);
        encoderCtx.a(sessionDataKey, event.b);
        encoderCtx.a(applicationInfoKey, event.c);
    }
}
