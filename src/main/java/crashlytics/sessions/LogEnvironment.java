/*
 * Logging-environment codes numbered 0 to 3 in declaration order, so the value d() returns equals
 * each constant's ordinal.
 */
package crashlytics.sessions;

public enum LogEnvironment implements aa.g_2 {
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3),
    ;

    public final int value;

    LogEnvironment(int value) {
        this.value = value;
    }

    @Override
    public final int d() {
        return value;
    }
}
