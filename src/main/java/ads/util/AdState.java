/*
 * Declares what an ad-state holder must offer: setters for timing, limits, flags and codes,
 * getters for counters and timestamps, a string key-value store, clearing and JSON export. No
 * behaviour is defined here, so units, defaults and how clear() and toJson() reflect stored values
 * are up to each implementation.
 */
package ads.util;

import androidx.annotation.NonNull;

import app.sdk.AppStateInfo;

import org.json.JSONObject;

/**
 * Interface representing a component that interacts with ad state.
 */
public interface AdState {

    public void setDeadline(long deadline);



    public int getPriority();



    public void setDebugMode(boolean enabled);

    public long getLastUpdate();



    public long getCreationTime();


    public void setEnabled(boolean enabled);

    public int getStatusCode();



    public void setRequestedOrientation(int orientation);

    public long getElapsedMillis();


    public void setErrorCode(int errorCode);

    public void setProperty(String key, String value, boolean flag);

    public boolean isUserConsented();

    public void setMaxAdCount(int count);


    public AppStateInfo getMetadata();


    public void setTimeoutMillis(long timeout);

    public void setPlaybackState(int state);

    public void setStartTime(long startTime);


    public int getRetryCount();

    /**
     * Both key and value are annotated non-null, so callers must not pass null.
     */
    public void putValue(@NonNull String key, @NonNull String value);

    public String getValue(@NonNull String key);

    public void setActive(boolean active);

    public void clear();

    boolean isInitialized();

    JSONObject toJson();
}
