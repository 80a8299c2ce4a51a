/*
 * Event codes whose d() returns a fixed integer: 0 for EVENT_TYPE_UNKNOWN and 1 for SESSION_START.
 */
package crashlytics.sessions;

public enum EventType implements aa.g_2 {
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1),
    ;

    public final int value;

    EventType(int value) {
        this.value = value;
    }

    @Override
    public final int d() {
        return value;
    }
}
