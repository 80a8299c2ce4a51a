/*
 * Groups small jobs into one Runnable, chosen by kind: clearing debug settings for a request,
 * hiding a video player, inserting a placeholder view into a container, reporting an error for a
 * request task, and running a pending load. Any other kind clears an event dispatcher's pending
 * task. The target's type must match the kind, because run() casts it without checks.
 */
package ads.util;

import android.view.View;
import android.widget.FrameLayout;

import ads.core.SdkServices;
import ads.tasks.PlayerCommand;
import app.sdk.AdContainerHost;
import app.sdk.AdRequestTask;
import app.sdk.ErrorFactory;
import app.sdk.PendingLoad;
import app.sdk.VideoPlayer;
import app.sdk.VideoPlayerHost;
import app.sdk.VideoPlayerView;

import app.measurement.EventDispatcher;

/**
 * Runnable that performs one of several small ad operations, selected by {@code kind}.
 */
public final class ViewTask implements Runnable {
    public final Object target;
    public final int kind;

    public ViewTask(Object target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                AdRequestInfo request = (AdRequestInfo) target;
                SdkServices services = SdkServices.INSTANCE;
                services.debugSettings.clear(request.context);
                return;
            }
            case 1: {
                VideoPlayerHost host = (VideoPlayerHost) target;
                VideoPlayer player = host.player;
                if (player == null) {
                    return;
                }
                VideoPlayerView playerView = (VideoPlayerView) player;
                // The container becomes INVISIBLE (4) at once, while player command 3 is posted to
                // the UI handler to run later.
                playerView.container.setVisibility(4);
                UiHandlerHolder.uiHandler.post(new PlayerCommand(playerView, 3));
                return;
            }
            case 2: {
                AdContainerHost host = (AdContainerHost) target;
                if (host.placeholder == null) {
                    View view = new View(host.container.getContext());
                    // MATCH_PARENT (-1) width and zero height, so the placeholder spans the
                    // container without taking space.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, 0);
                    view.setLayoutParams(params);
                    host.placeholder = view;
                }
                // The placeholder is created once and added only when the container is not already
                // its parent, so running this task again never adds it twice.
                if (host.container != host.placeholder.getParent()) {
                    host.container.addView(host.placeholder);
                }
                return;
            }
            case 3: {
                AdRequestTask requestTask = (AdRequestTask) target;
                // The error passed on is built by ErrorFactory with code 6 and no further details.
                requestTask.listener.onError(ErrorFactory.create(6, null, null));
                return;
            }
            case 4: {
                PendingLoad pendingLoad = (PendingLoad) target;
                pendingLoad.execute();
                return;
            }
        }
        // Reached for every kind other than 0 to 4.
        EventDispatcher dispatcher = (EventDispatcher) target;
        dispatcher.pendingTask = null;
    }
}
