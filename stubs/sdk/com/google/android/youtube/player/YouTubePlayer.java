// Stand-in for the YouTube Android Player API's YouTubePlayer (the library is not available here).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * Only three reasons are declared; the YouTube Player API has more, such as NETWORK_ERROR.
     */
    enum ErrorReason {
        INTERNAL_ERROR,
        NOT_PLAYABLE,
        UNKNOWN
    }

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
