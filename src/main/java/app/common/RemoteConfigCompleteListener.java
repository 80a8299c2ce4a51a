/*
 * Copies fetched Firebase Remote Config values into local storage when a fetch task completes, but
 * only if the task succeeded. Two integers go through PrefsStore, and click and display limits
 * plus three show flags go into the default MMKV store.
 */
package app.common;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class RemoteConfigCompleteListener implements OnCompleteListener {

    public final HeartRateApp app;

    public final FirebaseRemoteConfig config;

    @Override
    public final void onComplete(Task task) {
        Objects.requireNonNull(app);
        if (task.isSuccessful()) {
            // getLong is narrowed to int, so values outside the int range wrap around.
            PrefsStore.putConfigInt(app, "online_version_code", (int) config.getLong("online_version_code"));
            PrefsStore.putConfigInt(app, "notification_time", (int) config.getLong("notification_time"));

            // These two keys are read as strings and parsed, and a non-numeric value throws
            // NumberFormatException.
            MMKV.defaultMMKV().encode("limits_click_max", Integer.parseInt(config.getString("limits_click_max")));
            MMKV.defaultMMKV().encode("open_count_limit", (int) config.getLong("open_count_limit"));
            MMKV.defaultMMKV().encode("inter_count_limit", (int) config.getLong("inter_count_limit"));
            MMKV.defaultMMKV().encode("guide_inter_show", Integer.parseInt(config.getString("guide_inter_show")));

            MMKV.defaultMMKV().encode("native_show", config.getBoolean("native_show"));
            MMKV.defaultMMKV().encode("reward_inter_show", config.getBoolean("reward_inter_show"));
            MMKV.defaultMMKV().encode("reward_video_show", config.getBoolean("reward_video_show"));
        }
        config.getBoolean("native_show");
        config.getBoolean("reward_inter_show");
        config.getBoolean("reward_video_show");
        Integer.parseInt(config.getString("guide_inter_show"));
    }

    public RemoteConfigCompleteListener(HeartRateApp app, FirebaseRemoteConfig config) {
        this.app = app;
        this.config = config;
    }
}
