// Stand-in for the YouTube Android Player API's YouTubePlayerView (the library is not available here).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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

    // Plays as a player does: loadVideo starts the video (loaded, started), and it ends after its
    // length (ended); pause holds the time left, play goes on from there (from the start once
    // ended). State changes are reported on the main looper.
    private static final class Player implements YouTubePlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Runnable end = this::end;
        private PlayerStateChangeListener stateListener;
        private String videoId;
        private boolean playing;
        private long left;       // ms of the video still to play
        private long startedAt;  // uptime when it last started playing

        @Override
        public void loadVideo(String videoId) {
            main.removeCallbacks(end);
            this.videoId = videoId;
            playing = false;
            report(l -> l.onLoading());
            if (videoId == null || videoId.isEmpty()) {
                report(l -> l.onError(ErrorReason.NOT_PLAYABLE));
                return;
            }
            left = 0;
            play();
            report(l -> l.onLoaded(videoId));
            report(l -> l.onVideoStarted());
        }

        @Override
        public void play() {
            if (videoId == null || videoId.isEmpty() || playing) return;
            if (left <= 0) left = seconds(videoId) * 1000L;
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            main.postDelayed(end, left);
        }

        @Override
        public void pause() {
            if (!playing) return;
            main.removeCallbacks(end);
            left -= SystemClock.uptimeMillis() - startedAt;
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

        private void end() {
            playing = false;
            left = 0;
            if (stateListener != null) stateListener.onVideoEnded();
        }

        private void report(java.util.function.Consumer<PlayerStateChangeListener> event) {
            main.post(() -> {
                if (stateListener != null) event.accept(stateListener);
            });
        }

        // YouTube knows each video's length; here the stand-in server's seed gives it (a video's
        // "seconds" by its youtube_id), 5 s when it has none.
        private static int seconds(String videoId) {
            try {
                JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), JsonObject.class);
                for (JsonElement e : seed.getAsJsonArray("vods")) {
                    JsonObject v = e.getAsJsonObject();
                    if (videoId.equals(v.get("youtube_id").getAsString()) && v.has("seconds")) return v.get("seconds").getAsInt();
                }
            } catch (IOException | RuntimeException e) {
                // no seed here: the default length
            }
            return 5;
        }
    }
}
