/*
 * Callback that takes one r value per call, declared not null.
 */
package crashlytics.sessions;

import org.jetbrains.annotations.NotNull;

import crashlytics.sessions.r;

public interface SessionEventListener {
    void accept(@NotNull r sessionEvent);
}
