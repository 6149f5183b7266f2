/*
 * Plays one stream URL from the launching intent with ExoPlayer on player_view, showing a loading
 * overlay until the player is ready. On failure it shows an error message that doubles as a retry
 * button. onCreate reads the intent, binds views and starts playback. setupExoPlayer builds the
 * player once and attaches listeners, playStream resets per-session state and loads the media, and
 * player errors feed a bounded, delayed retry loop. A playbackSession counter lets delayed retry
 * and watchdog tasks see that a newer load has replaced them. Analytics flags feed a watchdog that
 * logs why audio may play with no picture.
 */
package com.dalnelix.tv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * DIAGNOSTIC build.
 *
 * Plays ONLY the raw stream URL with ExoPlayer on the player_view surface and
 * logs which other views (YouTube player, WebView, loading overlay) are visible
 * and could cover the picture.
 */
public class PlaylistsActivity extends AppCompatActivity {

    private static final String TAG = "PlayerActivityExoOnly";
    /**
     * Number of automatic retries allowed before handlePlaybackError gives up and shows the
     * failure message.
     */
    private static final int MAX_RETRIES = 4;
    /**
     * DIAGNOSTIC: how long to wait after isPlaying first becomes true before
     * deciding "we are playing audio but nothing is reaching the screen".
     */
    private static final long AUDIO_WITHOUT_VIDEO_CHECK_DELAY_MS = 4000;

    private ExoPlayer exoPlayer;
    private DefaultTrackSelector trackSelector;
    private StyledPlayerView playerView;
    private View loadingOverlay;
    private ProgressBar loadingProgress;
    private TextView countdownText;
    /** DIAGNOSTIC: only referenced by logSelectedPlayerAndInterferenceCheck(). */
    private YouTubePlayerView youTubePlayerView;
    private View webView;

    private String streamUrl;
    private String currentChannelName;
    /**
     * Retries used since the last reset, compared against MAX_RETRIES in handlePlaybackError.
     */
    private int retryCount = 0;
    /**
     * True while a delayed retry is pending. A second error in that window goes straight to the
     * failure message instead of queuing another retry.
     */
    private boolean isRetrying = false;
    /**
     * Incremented by each playStream call. Delayed retry and watchdog tasks capture it and do
     * nothing if it has changed by the time they run.
     */
    private int playbackSession = 0;

    /** DIAGNOSTIC: watchdog state, reset per playback session. */
    private final Handler watchdogHandler = new Handler(Looper.getMainLooper());
    private Runnable audioWithoutVideoCheck;
    /**
     * Each flag is cleared at the start of playStream and set by its analytics callback, so
     * together they show how far the current load got through format selection, decoding and
     * rendering.
     */
    private volatile boolean firstFrameRendered = false;
    private volatile boolean audioFormatSeen = false;
    private volatile boolean videoFormatSeen = false;
    private volatile boolean videoDecoderInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar before the layout is set, so the video can fill the screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_player);

        // Either extra may be null. A missing channel name just leaves the label unchanged, while
        // a missing or blank URL stops below with an error.
        streamUrl = getIntent().getStringExtra("stream_url");
        currentChannelName = getIntent().getStringExtra("channel_name");

        initViews();
        // Logged before playback starts, so this check reports visibility as the layout inflated
        // it.
        logSelectedPlayerAndInterferenceCheck("onCreate");

        // Returning here leaves exoPlayer null, so onResume, onPause and onDestroy skip every
        // player call.
        if (streamUrl == null || streamUrl.trim().isEmpty()) {
            showError("No stream URL provided");
            return;
        }

        Log.d(TAG, "DIAGNOSTIC BUILD (ExoPlayer only) starting: " + streamUrl);
        Toast.makeText(this, "Diagnostic build: ExoPlayer only", Toast.LENGTH_SHORT).show();

        // DIAGNOSTIC: straight to ExoPlayer.
        initializePlayback();
    }

    /**
     * Every view is looked up by id and may be absent. Later code null-checks all of them except
     * playerView, which setupExoPlayer requires.
     */
    private void initViews() {
        playerView = findViewById(R.id.player_view);
        loadingProgress = findViewById(R.id.loading_progress);
        countdownText = findViewById(R.id.countdown_text);
        loadingOverlay = findViewById(R.id.overlay);
        // DIAGNOSTIC: referenced so we can prove in logs which engine is selected.
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        webView = findViewById(R.id.html_player_webview);

        TextView channelNameLabel = findViewById(R.id.player_channel_name);
        if (channelNameLabel != null && currentChannelName != null) {
            channelNameLabel.setText(currentChannelName);
        }
        View backButton = findViewById(R.id.player_back_btn);
        if (backButton != null) {
            // The on-screen back button and the BACK key both just finish the activity, and
            // onDestroy then releases the player.
            backButton.setOnClickListener(v -> finish());
        }

        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * DIAGNOSTIC: single, reusable "are we covering the video?" check, called at init,
     * from onResume() and when the audio-without-video watchdog fires.
     */
    private void logSelectedPlayerAndInterferenceCheck(String where) {
        // Builds one string and logs it in a single call, so the lines of the check stay together
        // in logcat.
        StringBuilder sb = new StringBuilder();
        sb.append("\n========== PLAYER/INTERFERENCE CHECK (").append(where).append(") ==========\n");
        sb.append("Selected player engine : ExoPlayer (diagnostic build \u2014 no YouTube/WebView path exists)\n");
        sb.append("player_view visibility  : ").append(visibilityName(playerView)).append("\n");
        sb.append("youtube_player_view vis : ").append(visibilityName(youTubePlayerView));
        // Only VISIBLE views get the warning, because INVISIBLE and GONE views draw nothing and
        // cannot cover player_view.
        if (youTubePlayerView != null && youTubePlayerView.getVisibility() == View.VISIBLE) {
            sb.append("  <-- \u26a0 VISIBLE: this view is drawn ON TOP of player_view and WILL block the picture");
        }
        sb.append("\n");
        sb.append("youtube_web_view vis    : ").append(visibilityName(webView));
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            sb.append("  <-- \u26a0 VISIBLE: this WebView is drawn ON TOP of player_view and WILL block the picture");
        }
        sb.append("\n");
        sb.append("overlay (loading) vis   : ").append(visibilityName(loadingOverlay));
        if (loadingOverlay != null && loadingOverlay.getVisibility() == View.VISIBLE) {
            sb.append("  <-- overlay is up (expected while loading/buffering; if this stays VISIBLE forever after playback starts, THAT alone would look like a black screen even with a perfectly good video frame underneath)");
        }
        sb.append("\n=================================================================");
        Log.d(TAG, sb.toString());
    }

    /**
     * Maps a visibility constant to its name. A view missing from the layout is reported
     * separately, and any other value is reported as UNKNOWN.
     */
    private String visibilityName(View v) {
        if (v == null) return "N/A (view not found)";
        switch (v.getVisibility()) {
            case View.VISIBLE:   return "VISIBLE";
            case View.INVISIBLE: return "INVISIBLE";
            case View.GONE:      return "GONE";
            default:             return "UNKNOWN";
        }
    }

    /**
     * Starts a fresh attempt, from onCreate or from tapping the error text. It clears the retry
     * budget and the pending-retry flag, shows the spinner, builds the player if needed, then
     * loads streamUrl.
     */
    private void initializePlayback() {
        retryCount = 0;
        isRetrying = false;
        showLoading();
        // If setup fails, exoPlayer stays null and playStream returns at once, leaving
        // setupExoPlayer's error message on screen.
        setupExoPlayer();
        playStream(streamUrl);
    }

    private void setupExoPlayer() {
        // The player is built only once. Later calls, such as a retry from the error text, reuse
        // it and its listeners, so the listeners are not attached twice.
        if (exoPlayer != null) return;

        try {
            trackSelector = new DefaultTrackSelector(this);
            // Limits the video tracks the selector prefers to at most 4096x2160 and 100,000,000
            // bits per second.
            DefaultTrackSelector.Parameters params =
                    trackSelector.getParameters()
                            .buildUpon()
                            .setMaxVideoSize(4096, 2160)
                            .setMaxVideoBitrate(100000000)
                            .build();
            trackSelector.setParameters(params);

            // In the Builder's order: keep at least 30 s and at most 60 s buffered, and need 15 s
            // before playback starts or resumes after a rebuffer. Time thresholds take priority
            // over the byte-size limit.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                            30000,
                            60000,
                            15000,
                            15000
                    )
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();

            exoPlayer = new ExoPlayer.Builder(this)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .build();

        } catch (Throwable t) {
            Log.e(TAG, "ExoPlayer initialization failed", t);
            showError("ExoPlayer failed to initialize: " + t.getMessage());
            return;
        }

        playerView.setPlayer(exoPlayer);
        // Hides the playback controls and keeps the display awake while player_view is shown.
        playerView.setUseController(false);
        playerView.setKeepScreenOn(true);
        playerView.setControllerHideOnTouch(false);

        Log.d(TAG, "ExoPlayer attached to player_view. surface_type must be \"surface_view\" in "
                + "activity_player.xml for hardware decoders on TV boxes to paint correctly "
                + "(texture_view is the common cause of audio-plays/video-black on STB hardware).");

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                Log.d(TAG, "Playback state: " + stateName(state));

                // READY is where the spinner goes away and the retry budget resets. MAX_RETRIES
                // therefore limits consecutive failures, not failures over the whole run.
                if (state == Player.STATE_READY) {
                    hideLoading();
                    retryCount = 0;
                    isRetrying = false;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.e(TAG, "Playback error: "
                        + error.errorCode + " "
                        + error.getMessage(), error);

                // Cancelled before handling, so a failed load is not also reported later as audio
                // without video.
                cancelAudioWithoutVideoWatchdog();
                handlePlaybackError(error);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Log.d(TAG, "isPlaying = " + isPlaying);
                // Each change to playing re-arms the watchdog from zero, and any pause, buffer or
                // stop cancels it. It therefore only fires after 4000 ms of unbroken playing.
                if (isPlaying) {
                    scheduleAudioWithoutVideoWatchdog();
                } else {
                    cancelAudioWithoutVideoWatchdog();
                }
            }
        });

        // DIAGNOSTIC: sets the watchdog's flags as the tracks, the decoder and the picture arrive.
        exoPlayer.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
                audioFormatSeen = true;
            }

            @Override
            public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
                videoFormatSeen = true;
            }

            @Override
            public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                videoDecoderInitialized = true;
            }

            @Override
            public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
                firstFrameRendered = true;
            }
        });
    }

    /**
     * DIAGNOSTIC: arms a one-shot watchdog. If exoPlayer reports isPlaying=true but
     * firstFrameRendered is still false after AUDIO_WITHOUT_VIDEO_CHECK_DELAY_MS,
     * a diagnosis of the "audio plays, video black" condition is logged.
     */
    private void scheduleAudioWithoutVideoWatchdog() {
        // Cancelling first keeps at most one check pending, because audioWithoutVideoCheck is
        // overwritten below and an older runnable could then no longer be removed.
        cancelAudioWithoutVideoWatchdog();
        // For example, a check armed in session 3 that runs after a retry has moved
        // playbackSession to 4 returns without logging.
        final int sessionAtSchedule = playbackSession;
        audioWithoutVideoCheck = () -> {
            if (sessionAtSchedule != playbackSession) return; // stale, new playStream() replaced this session
            // Once a frame has been rendered in this session the picture has reached the surface,
            // so nothing is logged.
            if (!firstFrameRendered) {
                StringBuilder sb = new StringBuilder();
                sb.append("\n!!!!!!!!!! AUDIO PLAYING BUT NO VIDEO FRAME RENDERED !!!!!!!!!!\n");
                sb.append("isPlaying=true for over ").append(AUDIO_WITHOUT_VIDEO_CHECK_DELAY_MS)
                        .append("ms with zero rendered video frames. This is the black-screen-with-audio symptom.\n");
                sb.append("audioFormatSeen          : ").append(audioFormatSeen).append(" (should be true \u2014 audio is what you're hearing)\n");
                sb.append("videoFormatSeen          : ").append(videoFormatSeen).append(" (false = stream has no usable video track, or track selection rejected it)\n");
                sb.append("videoDecoderInitialized  : ").append(videoDecoderInitialized).append(" (false = decoder never started; true = decoder started but never produced a visible frame)\n");
                sb.append("firstFrameRendered       : ").append(firstFrameRendered).append(" (should be true once picture is up)\n");
                sb.append("--- Diagnosis hint ---\n");
                // The hint names the earliest stage that never happened: no video format first,
                // then no decoder, otherwise rendering.
                if (!videoFormatSeen) {
                    sb.append("No video format was ever selected. Check: does this stream actually contain a video track? Try the URL in VLC/ffprobe. ")
                            .append("Could also be track selector rejecting all video tracks (resolution/bitrate caps, unsupported codec).\n");
                } else if (!videoDecoderInitialized) {
                    sb.append("Video format was seen but no decoder initialized \u2014 likely an unsupported codec on this device/chipset, or a decoder init exception being swallowed.\n");
                } else {
                    sb.append("Video decoder initialized but never rendered a frame to the surface \u2014 this points at the surface/rendering layer itself, not ExoPlayer's decode pipeline. ")
                            .append("Confirm surface_type=\"surface_view\" is actually set in the currently-inflated layout (not overridden anywhere at runtime).\n");
                }
                sb.append("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n");
                Log.w(TAG, sb.toString());

                // Re-state the interference check at the moment of failure, since this
                // is exactly when "what is covering this screen at this moment" matters most.
                logSelectedPlayerAndInterferenceCheck("audio-without-video watchdog fired");
            }
        };
        watchdogHandler.postDelayed(audioWithoutVideoCheck, AUDIO_WITHOUT_VIDEO_CHECK_DELAY_MS);
    }

    /**
     * Removes only the most recently armed runnable. The null check covers calls made before any
     * watchdog was scheduled.
     */
    private void cancelAudioWithoutVideoWatchdog() {
        if (audioWithoutVideoCheck != null) {
            watchdogHandler.removeCallbacks(audioWithoutVideoCheck);
        }
    }

    /**
     * Turns state codes into names for the log; an unknown code is logged as its number.
     */
    private String stateName(int state) {
        switch (state) {
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_READY:
                return "READY";
            case Player.STATE_ENDED:
                return "ENDED";
            default:
                return String.valueOf(state);
        }
    }

    private void playStream(String url) {
        // Does nothing when there is no player, as after a failed setupExoPlayer.
        if (exoPlayer == null) return;

        // Bumping the session and clearing the flags before loading makes pending retry and
        // watchdog tasks from the previous load stale, and starts the diagnostics afresh.
        playbackSession++;
        firstFrameRendered = false;
        audioFormatSeen = false;
        videoFormatSeen = false;
        videoDecoderInitialized = false;
        cancelAudioWithoutVideoWatchdog();

        try {
            // Drops whatever the player was loading before the new source is set.
            exoPlayer.stop();
            exoPlayer.clearMediaItems();

            MediaItem mediaItem;

            // The MIME type is chosen by substring anywhere in the URL, tested in this order. For
            // example, "live.m3u8?f=.mp4" becomes HLS because the .m3u8 test comes first, and a
            // .m3u URL is also treated as HLS.
            if (url.contains(".m3u8") || url.contains(".m3u")) {
                mediaItem = new MediaItem.Builder()
                        .setUri(url)
                        .setMimeType(MimeTypes.APPLICATION_M3U8)
                        .build();
            } else if (url.contains(".mpd")) {
                mediaItem = new MediaItem.Builder()
                        .setUri(url)
                        .setMimeType(MimeTypes.APPLICATION_MPD)
                        .build();
            } else if (url.contains(".mp4")) {
                mediaItem = new MediaItem.Builder()
                        .setUri(url)
                        .setMimeType(MimeTypes.VIDEO_MP4)
                        .build();
            } else {
                // With no recognised extension the MIME type is left unset for the media source
                // factory to work out from the URI.
                mediaItem = new MediaItem.Builder()
                        .setUri(url)
                        .build();
            }

            // Loads go through the CacheDataSource factory from CacheManager, as PrefetchWorker's
            // loads also do.
            CacheDataSource.Factory cacheFactory =
                    CacheManager.buildCacheDataSourceFactory(this);

            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(cacheFactory);

            exoPlayer.setMediaSource(
                    mediaSourceFactory.createMediaSource(mediaItem)
            );

            // Playback starts as soon as the player is prepared. With repeat off, a finite stream
            // ends in STATE_ENDED instead of looping.
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            exoPlayer.prepare();
            exoPlayer.play();

            Log.d(TAG, "playStream() called for: " + url);

        } catch (Exception e) {
            Log.e(TAG, "playStream() threw", e);
            showError("Failed to load stream: " + e.getMessage());
        }
    }

    private void handlePlaybackError(PlaybackException error) {

        // Gives up when the budget is spent or a retry is already pending. With MAX_RETRIES at 4,
        // the fifth consecutive error without reaching READY shows the failure text.
        if (retryCount >= MAX_RETRIES || isRetrying) {
            hideLoading();
            showError("Playback failed after "
                    + MAX_RETRIES
                    + " retries: "
                    + error.getMessage());
            return;
        }

        retryCount++;
        isRetrying = true;
        showLoading();
        Toast.makeText(this,
                "Retrying... (" + retryCount + "/" + MAX_RETRIES + ")",
                Toast.LENGTH_SHORT).show();

        // The retry runs on the main thread after 2000 ms. If playStream was called again in the
        // meantime, the session number differs and the retry is dropped, though isRetrying is
        // still cleared.
        final int sessionAtError = playbackSession;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            isRetrying = false;
            if (sessionAtError != playbackSession) return;
            if (exoPlayer != null) {
                // Retries reuse the same player and streamUrl. retryCount is reset only on READY
                // or by a new initializePlayback.
                playStream(streamUrl);
            }
        }, 2000);
    }

    /**
     * Turns the overlay and spinner on and hides the error text. Each view may be missing from the
     * layout, so each one is null-checked.
     */
    private void showLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }

        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the overlay, spinner and text so the video shows through. Called on READY and when the
     * error text is tapped.
     */
    private void hideLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }

        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }

        if (countdownText != null) {
            countdownText.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the loading overlay as a dark backdrop and the countdown text as the message, and
     * hides the spinner. Tapping the message hides the overlay and starts a fresh attempt with a
     * full retry budget.
     */
    private void showError(String message) {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.setBackgroundColor(0xE6000000);
        }

        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }

        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(message);
            countdownText.setTextColor(0xFFFFFFFF);
            countdownText.setTextSize(14);
            countdownText.setGravity(android.view.Gravity.CENTER);
            countdownText.setOnClickListener(v -> {
                hideLoading();
                initializePlayback();
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the check again here shows whether another view became visible while the
        // activity was in the background.
        logSelectedPlayerAndInterferenceCheck("onResume");

        // Resumes a player that onPause paused. When exoPlayer is null, as after a missing URL or
        // a failed setup, nothing happens.
        if (exoPlayer != null && !exoPlayer.isPlaying()) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled so a check cannot fire while the activity is in the background.
        cancelAudioWithoutVideoWatchdog();
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling before release keeps a pending check from running after destruction. Setting
        // exoPlayer to null makes any pending retry skip playStream.
        cancelAudioWithoutVideoWatchdog();

        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is handled on key down and finishes at once, so the default back handling does not
        // also run. Other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
