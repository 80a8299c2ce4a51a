/*
 * Writes the four fields a through d of an a_2 value to a y9.e_2 context, in that order, under the
 * keys packageName, versionName, appBuildVersion and deviceManufacturer.
 */
package crashlytics.sessions;

import java.io.IOException;

import crashlytics.sessions.a_2;

public final class ApplicationInfoEncoder implements y9.d_2 {
    /**
     * The encoder holds no state between calls, so one shared instance serves every call.
     */
    public static final ApplicationInfoEncoder INSTANCE = new ApplicationInfoEncoder();

    public static final y9.c_2 packageNameKey = y9.c_2.a("packageName");
    public static final y9.c_2 versionNameKey = y9.c_2.a("versionName");
    public static final y9.c_2 appBuildVersionKey = y9.c_2.a("appBuildVersion");
    public static final y9.c_2 deviceManufacturerKey = y9.c_2.a("deviceManufacturer");

    @Override
    public final void a(Object appInfo, Object context) throws IOException {
        a_2 application = (a_2) appInfo;
        y9.e_2 encoderCtx = (y9.e_2) context;
        encoderCtx.a(packageNameKey, application.a);
        encoderCtx.a(versionNameKey, application.b);
        encoderCtx.a(appBuildVersionKey, application.c);
        encoderCtx.a(deviceManufacturerKey, application.d);
    }
}
