// Stand-in for the YouTube Android Player API's YouTubePlayerView (the library is not available here).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Always succeeds with a fresh (not restored) player, on the main looper.
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        Player player = new Player();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    // Records the loaded video and play state; reports state changes on the main looper.
    private static final class Player implements YouTubePlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private PlayerStateChangeListener stateListener;
        private String videoId;
        private boolean playing;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            main.post(() -> {
                if (stateListener != null) stateListener.onLoading();
            });
            if (videoId == null || videoId.isEmpty()) {
                main.post(() -> {
                    if (stateListener != null) stateListener.onError(ErrorReason.NOT_PLAYABLE);
                });
                return;
            }
            playing = true;
            main.post(() -> {
                if (stateListener != null) stateListener.onLoaded(videoId);
            });
            main.post(() -> {
                if (stateListener != null) stateListener.onVideoStarted();
            });
        }

        @Override
        public void play() {
            if (videoId != null && !videoId.isEmpty()) playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.stateListener = listener;
        }
    }
}
