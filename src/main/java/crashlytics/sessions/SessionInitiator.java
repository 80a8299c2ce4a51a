/*
 * Takes a q_2 value and a bc.d_2 parameterized on Unit, both declared not null, and returns
 * Object.
 */
package crashlytics.sessions;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import crashlytics.sessions.q_2;

public interface SessionInitiator {
    Object initiateSession(@NotNull q_2 sessionData, @NotNull bc.d_2<? super Unit> continuation);
}
