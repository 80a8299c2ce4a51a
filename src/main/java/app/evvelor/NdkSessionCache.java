/*
 * Tracks the current native crash session id and answers questions about its files by looking them
 * up in a SessionFileCache. beginSession records the id, builds a b_2 for it and calls its a()
 * only when autoStart is set. hasActiveSession depends on that recorded id, so before the first
 * beginSession it returns false.
 */
package app.evvelor;

import androidx.annotation.NonNull;

import crashnative.NativeCrashComponent;
import crashnative.NativeSessionFiles;
import crashreport.SessionData;

public final class NdkSessionCache implements NativeCrashComponent {
    public boolean autoStart;
    public final SessionFileCache fileCache;
    public com.google.firebase.crashlytics.ndk.b_2 ndkSession;
    public String sessionId;

    /**
     * True only when the cache holds an entry for the id whose directory exists on disk, or which
     * carries report info even without a directory.
     */
    @Override
    public final boolean hasSessionFiles(@NonNull String sessionId) {
        SessionFiles files = this.fileCache.getFiles(sessionId);
        SessionFiles.CachedSessionEntry cachedSessionEntry = files.session;
        return cachedSessionEntry != null
                && ((cachedSessionEntry.sessionDirectory != null && cachedSessionEntry.sessionDirectory.exists())
                || cachedSessionEntry.reportInfo != null);
    }

    public NdkSessionCache(@NonNull SessionFileCache sessionFileCache, boolean autoStart) {
        this.fileCache = sessionFileCache;
        this.autoStart = autoStart;
    }

    @Override
    @NonNull
    public final NativeSessionFiles getSessionFiles(@NonNull String sessionId) {
        // Each call does a fresh cache lookup and wraps it in a new view.
        return new NdkSessionFilesView(this.fileCache.getFiles(sessionId));
    }

    @Override
    public final boolean hasActiveSession() {
        String currentSessionId = this.sessionId;
        return currentSessionId != null && hasSessionFiles(currentSessionId);
    }

    /**
     * Synchronized so that sessionId and ndkSession are replaced together for one session.
     */
    @Override
    public final synchronized void beginSession(@NonNull String sessionId, @NonNull String generator, long startTime, @NonNull SessionData sessionData) {
        this.sessionId = sessionId;
        com.google.firebase.crashlytics.ndk.b_2 session = new com.google.firebase.crashlytics.ndk.b_2(this, sessionId, generator, startTime, sessionData);
        this.ndkSession = session;
        if (this.autoStart) {
            session.a();
        }
    }
}
