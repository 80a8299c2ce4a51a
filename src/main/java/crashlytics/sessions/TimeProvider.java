/*
 * Supplies two clock readings in milliseconds, one wall-clock and one monotonic.
 */
package crashlytics.sessions;

public interface TimeProvider {
    long getWallTimeMs();

    long getMonotonicTimeMs();
}
