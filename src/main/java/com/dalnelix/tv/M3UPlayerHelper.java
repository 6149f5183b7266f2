/*
 * Keeps the static M3U playback entry points callable while they play nothing, along with a
 * settable YouTube handler and a YouTube URL check that forwards to YouTubeHelper.
 */
package com.dalnelix.tv;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Disabled playback helper: playM3UStream(...) only logs the call and reports
 * an error to the listener. Playback goes through PlayerActivity.
 */
public class M3UPlayerHelper {

    private static final String TAG = "M3UPlayerHelper";

    /**
     * onPlaybackError has an empty default, so implementers need only onPlaybackStarted; this
     * class only ever calls onPlaybackError.
     */
    public interface PlaybackListener {
        void onPlaybackStarted();
        default void onPlaybackError(String error) {}
    }

    private static YouTubePlayerHandler youTubePlayerHandler;

    public static void setYouTubePlayerHandler(YouTubePlayerHandler handler) {
        youTubePlayerHandler = handler;
    }

    /**
     * Passes a null listener, so this form only logs.
     */
    public static void playM3UStream(ExoPlayer player, String streamUrl) {
        playM3UStream(player, streamUrl, null);
    }

    public static void playM3UStream(ExoPlayer player, String streamUrl, PlaybackListener listener) {
        // The Throwable gives the warning a stack trace that shows the caller.
        Log.w(TAG, "playM3UStream() is DISABLED — playback must go through PlayerActivity only. "
                + "Ignored call for url=" + streamUrl, new Throwable("call site"));
        if (listener != null) {
            listener.onPlaybackError("M3UPlayerHelper is disabled — route playback through PlayerActivity instead.");
        }
    }

    @Deprecated
    public static boolean isYouTubeUrl(String url) {
        return YouTubeHelper.isYouTubeUrl(url);
    }

    /**
     * Implementations are stored through setYouTubePlayerHandler.
     */
    public interface YouTubePlayerHandler {
        void playYouTubeVideo(String videoId);
        void onYouTubeExtractionError(String error, String originalUrl);
    }
}
