/*
 * Writes an i_2 value to a y9.e_2 context. Fields a and b go under performance and crashlytics
 * through the context's a method.
 */
package crashlytics.sessions;

import java.io.IOException;

import crashlytics.sessions.i_2;

public final class SessionsSettingsEncoder implements y9.d_2 {
    public static final SessionsSettingsEncoder INSTANCE = new SessionsSettingsEncoder();

    public static final y9.c_2 performanceKey = y9.c_2.a("performance");
    public static final y9.c_2 crashlyticsKey = y9.c_2.a("crashlytics");
    public static final y9.c_2 samplingRateKey = y9.c_2.a("sessionSamplingRate");

    @Override
    public final void a(Object settings, Object context) throws IOException {
        i_2 sessionsSettings = (i_2) settings;
        y9.e_2 encoderCtx = (y9.e_2) context;
        encoderCtx.a(performanceKey, sessionsSettings.a);
        encoderCtx.a(crashlyticsKey, sessionsSettings.b);
        // Field c goes through the context's g method rather than a, unlike the two keys above,
        // and it is written last.
        encoderCtx.g(samplingRateKey, sessionsSettings.c);
    }
}
