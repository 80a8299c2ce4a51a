/*
 * Bundles three reflected Method handles so they can be passed around as one value. The
 * constructor stores each handle as given, with no null check, in a final field.
 */
package okhttp.platform;

import java.lang.reflect.Method;

public final class ReflectedSocketMethods {

    public final Method sslSocketSetter;
    public final Method hostnameSetter;
    public final Method alpnGetter;

    public ReflectedSocketMethods(
            Method sslSocketSetter,
            Method hostnameSetter,
            Method alpnGetter
    ) {
        this.sslSocketSetter = sslSocketSetter;
        this.hostnameSetter = hostnameSetter;
        this.alpnGetter = alpnGetter;
    }
}
