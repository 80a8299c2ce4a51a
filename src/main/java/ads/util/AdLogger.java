/*
 * Writes verbose messages to the Android log under the tag "Ads", but only when AdLog reports
 * level 2 as loggable and the verbose flag is on. logMessage splits messages longer than 4000
 * characters with the shared chunk splitter and its strategy. Every piece after the first is
 * tagged "Ads-cont", so continuation lines can be told apart.
 */
package ads.util;

import android.util.Log;

import app.sdk.AdLog;
import app.sdk.ChunkSplitter;
import app.sdk.ChunkStrategy;
import app.sdk.LogFlags;

import java.util.Iterator;

/**
 * Verbose logging for the Ads SDK; messages longer than 4000 characters are logged in chunks.
 */
public final class AdLogger extends AdLog {


    public static void logWithThrowable(String message, Throwable throwable) {
        if (isLoggingEnabled()) {
            Log.v("Ads", message, throwable);
        }
    }

    public static boolean isLoggingEnabled() {
        boolean enabled = AdLog.isLoggable(2);
        return enabled && (Boolean) LogFlags.verbose.get();
    }

    public static void logMessage(String message) {
        if (isLoggingEnabled()) {
            // A null message skips the chunking and goes straight to the single log call below.
            if (message != null && message.length() > 4000) {
                ChunkSplitter logger = AdLog.chunkSplitter;
                ChunkStrategy splitter = (ChunkStrategy) logger.strategy;
                boolean isFirst = true;
                Iterator<String> chunks = splitter.split(logger, message);
                while (chunks.hasNext()) {
                    String chunk = chunks.next();
                    if (isFirst) {
                        Log.v("Ads", chunk);
                    } else {
                        Log.v("Ads-cont", chunk);
                    }
                    // Cleared after the first pass, so only the first chunk gets the "Ads" tag.
                    isFirst = false;
                }
                return;
            }
            Log.v("Ads", message);
        }
    }

}
