/*
 * Pairs a required non-null Clock with a mutable timestamp that stays 0 until a caller sets it.
 */
package app.measurement;

import java.util.Objects;

import util.Clock;

public final class TimedReference {
    public final Clock reference;
    public long timestamp;

    public TimedReference(Clock clock) {
        Objects.requireNonNull(clock, "null reference");
        this.reference = clock;
    }
}
