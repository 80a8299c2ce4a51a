package app.json;

import com.google.gson.Gson;

/**
 * JSON mapping for values kept in MMKV (PrefsStore lists): Gson under the name the callers use.
 */
public final class JsonHelper {
    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public String toJson(Object value) {
        return GSON.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
