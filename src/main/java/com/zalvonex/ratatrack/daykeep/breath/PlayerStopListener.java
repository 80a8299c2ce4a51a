/*
 * Stops a breathing sound's MediaPlayer when playback completes, without releasing it.
 */
package com.zalvonex.ratatrack.daykeep.breath;

import android.media.MediaPlayer;

public final class PlayerStopListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
    }
}
