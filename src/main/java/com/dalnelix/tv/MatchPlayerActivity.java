/*
 * Plays a live match full screen in landscape, fetching its stream variants from the match URL in
 * the intent. onCreate builds the single ExoPlayer before loadMatchStream fetches variants on a
 * worker thread and plays the first on the main thread. The player listener drives recovery: an
 * ended or failed stream is reloaded on the same variant up to MAX_RETRIES times, then errors move
 * on to the next variant until each has failed, then an error is shown. retryCount, failedVariants
 * and currentLanguageIndex are shared by that listener, the language button and playStream.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

/**
 * Live match player activity.
 * 
 * Features:
 * - Full screen landscape playback
 * - ExoPlayer with custom buffering
 * - Multi-language stream support
 * - Language picker button
 * - Loading overlay
 */
public class MatchPlayerActivity extends AppCompatActivity {

    private static final String EXTRA_MATCH_TITLE = "match_title";
    /**
     * Intent extra holding the match page URL; loadMatchStream shows an error when it is absent or
     * empty.
     */
    public static final String EXTRA_MATCH_URL = "match_url";

    private StyledPlayerView playerView;
    private Button languagePickerBtn;
    private FrameLayout loadingOverlay;
    private ProgressBar loadingProgress;
    private TextView loadingText;
    private ImageView backBtn;
    private ExoPlayer exoPlayer;
    
    // Language picker hides after 10 seconds
    private Handler languageButtonHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on languageButtonHandler; the null check covers a layout without the button.
     */
    private Runnable hideLanguageButtonRunnable = () -> {
        if (languagePickerBtn != null) {
            languagePickerBtn.setVisibility(View.GONE);
        }
    };

    // Stream variants for language switching
    private java.util.List<LiveMatchesFetcher.StreamVariant> streamVariants = new java.util.ArrayList<>();
    /**
     * Index into streamVariants of the variant now loaded; retry callbacks reload whatever it
     * points at when they run.
     */
    private int currentLanguageIndex = 0;
    /**
     * Only playStream clears it, and the retry callbacks restore it right after, so it keeps
     * counting across retries until the first load or a variant switch plays a stream.
     */
    private int retryCount = 0;
    private static final int MAX_RETRIES = 3;
    /**
     * Variants given up on since playback was last ready; once every variant has failed, the
     * error is shown instead of switching again.
     */
    private int failedVariants = 0;

    /**
     * Order matters: the layout must be set before views are found, and the player must exist
     * before loadMatchStream hands it a stream, since playStream returns early without one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Enable full screen and landscape
        getWindow().setFlags(
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Sensor landscape lets the screen flip between the two landscape orientations but never
        // to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        
        setContentView(R.layout.activity_match_player);
        
        enableFullScreenMode();
        initViews();
        setupPlayer();
        loadMatchStream();
    }

    private boolean isTvDevice() {
        // uiMode packs the UI type together with night-mode bits; masking keeps only the type, so
        // a television in night mode still matches.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Draws content behind the system bars and hides them, with a swipe bringing them back only
     * briefly; the legacy flags repeat the same request on the decor view.
     */
    private void enableFullScreenMode() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat controller =
            new WindowInsetsControllerCompat(getWindow(), decorView);
        controller.hide(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        controller.setSystemBarsBehavior(
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        );

        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
            View.SYSTEM_UI_FLAG_FULLSCREEN |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    private void initViews() {
        playerView = findViewById(R.id.match_player_view);
        languagePickerBtn = findViewById(R.id.language_picker_btn);
        loadingOverlay = findViewById(R.id.match_loading_overlay);
        loadingProgress = findViewById(R.id.match_loading_progress);
        loadingText = findViewById(R.id.match_loading_text);
        backBtn = findViewById(R.id.match_back_btn);

        if (backBtn != null) {
            backBtn.setOnClickListener(v -> finish());
        }
        
        if (languagePickerBtn != null) {
            // Each press moves to the next variant and wraps: with three variants, index 2 goes to
            // 0. Removing the pending hide before posting a new one keeps a single timer, so the
            // button stays for 10 s after the last press.
            languagePickerBtn.setOnClickListener(v -> {
                // Cycle through languages
                if (!streamVariants.isEmpty()) {
                    currentLanguageIndex = (currentLanguageIndex + 1) % streamVariants.size();
                    switchLanguage();
                    // Reset hide timer
                    languageButtonHandler.removeCallbacks(hideLanguageButtonRunnable);
                    languageButtonHandler.postDelayed(hideLanguageButtonRunnable, 10000);
                }
            });
        }
    }

    private void setupPlayer() {
        // Prevents a second player and a second listener, which would run every retry twice.
        if (exoPlayer != null) {
            return;
        }
        
        // Configure ExoPlayer buffering
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                30000,    // minBufferMs - keep at least 30 seconds
                60000,    // maxBufferMs - buffer up to 60 seconds
                15000,    // bufferForPlaybackMs - need 15 seconds before playing
                15000     // bufferForPlaybackAfterRebufferMs
            )
            .build();

        exoPlayer = new ExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .build();

        if (playerView != null) {
            playerView.setPlayer(exoPlayer);
            playerView.setUseController(true);
            playerView.setShutterBackgroundColor(android.graphics.Color.BLACK);
        }

        // Playback listener
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_READY) {
                    // Reaching READY on any variant restarts the failed-variant count, so a later
                    // chain of failures may again visit every variant.
                    failedVariants = 0;
                    hideLoading();
                    // Show the language picker when variants are available
                    if (!streamVariants.isEmpty() && languagePickerBtn != null) {
                        languagePickerBtn.setVisibility(View.VISIBLE);
                        updateLanguageButtonText();
                        // Auto-hide after 10 seconds
                        languageButtonHandler.removeCallbacks(hideLanguageButtonRunnable);
                        languageButtonHandler.postDelayed(hideLanguageButtonRunnable, 10000);
                    }
                }
                // A live stream that ends is treated as a drop and reloaded on the same variant
                // after 1.5 s, drawing on the same retry budget as errors; once that budget is
                // spent, an end gets no further handling here.
                if (playbackState == Player.STATE_ENDED) {
                    if (retryCount < MAX_RETRIES) {
                        retryCount++;
                        showLoading();
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // playStream resets the counter; keep the retry count
                            int attempts = retryCount;
                            playStream(streamVariants.get(currentLanguageIndex).url);
                            retryCount = attempts;
                        }, 1500);
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                try {
                    String errorMsg = error.getMessage() != null ? error.getMessage() : "Unknown error";

                    // With three variants: the first three errors on variant 0 each reload it
                    // after 2 s, taking retryCount to 3. The fourth raises failedVariants to 1 and
                    // moves to variant 1; after its retries it moves to variant 2 with
                    // failedVariants 2; the next exhausted error makes it 3, not below 3, so the
                    // error is shown. With one variant the size check short-circuits,
                    // failedVariants stays 0 and the error follows the third retry.
                    if (retryCount < MAX_RETRIES) {
                        retryCount++;
                        showLoading();
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // playStream resets the counter; keep the retry count
                            int attempts = retryCount;
                            playStream(streamVariants.get(currentLanguageIndex).url);
                            retryCount = attempts;
                        }, 2000);
                        return;
                    }

                    // If multiple streams available, try next language
                    if (streamVariants.size() > 1 && ++failedVariants < streamVariants.size()) {
                        // With 2 or more variants this always lands on a different index and wraps
                        // past the last one, until each variant has failed once.
                        int nextIndex = (currentLanguageIndex + 1) % streamVariants.size();
                        if (nextIndex != currentLanguageIndex) {
                            currentLanguageIndex = nextIndex;
                            // The new variant gets a full retry budget of its own.
                            retryCount = 0;
                            runOnUiThread(() -> Toast.makeText(MatchPlayerActivity.this, "Switching stream source...", Toast.LENGTH_SHORT).show());
                            playStream(streamVariants.get(currentLanguageIndex).url);
                            return;
                        }
                    }

                    // Reached when the retries of the last untried variant are used up.
                    runOnUiThread(() -> showError("Connection lost while playing live match. Please check your network and try again."));
                } catch (Exception e) {
                    // Any exception while choosing the recovery step ends in a generic error
                    // message instead of leaving the listener.
                    runOnUiThread(() -> showError("Playback error"));
                }
            }
        });
    }

    /**
     * The URL extra must be present and non-empty; both checks show the same message and leave the
     * player idle.
     */
    private void loadMatchStream() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_MATCH_URL)) {
            showError("No match URL provided");
            return;
        }

        String matchUrl = intent.getStringExtra(EXTRA_MATCH_URL);
        if (matchUrl == null || matchUrl.isEmpty()) {
            showError("No match URL provided");
            return;
        }

        showLoading();

        // Fetch all available stream variants from the match detail page
        new Thread(() -> {
            try {
                // The fetch blocks on the network, so it runs on this worker thread; the result
                // replaces streamVariants before the UI thread reads it.
                streamVariants = LiveMatchesFetcher.fetchStreamVariantsFromDetailPage(matchUrl);

                // Playback starts on the main thread at index 0; an empty list shows an error
                // instead.
                runOnUiThread(() -> {
                    if (!streamVariants.isEmpty()) {
                        currentLanguageIndex = 0;
                        playStream(streamVariants.get(0).url);
                    } else {
                        showError("No stream available for this match");
                    }
                });

            } catch (Exception e) {
                runOnUiThread(() -> {
                    showError("Failed to load stream: " + e.getMessage());
                });
            }
        }).start();
    }

    /**
     * Ignores an out-of-range index. The button label is not changed here; it is refreshed when
     * the new stream reaches STATE_READY and the listener calls updateLanguageButtonText.
     */
    private void switchLanguage() {
        if (streamVariants.isEmpty() || currentLanguageIndex >= streamVariants.size()) {
            return;
        }

        LiveMatchesFetcher.StreamVariant variant = streamVariants.get(currentLanguageIndex);
        playStream(variant.url);
        Toast.makeText(this, "Switching to: " + variant.language, Toast.LENGTH_SHORT).show();
    }

    private void playStream(String streamUrl) {
        if (exoPlayer == null) return;

        try {
            // Every load starts with a full retry budget; the retry callbacks restore their own
            // count after calling here.
            retryCount = 0;
            // Media is read through a cache-backed data source from CacheManager, and
            // setMediaSource replaces whatever was loaded before.
            CacheDataSource.Factory cacheDataSourceFactory = CacheManager.buildCacheDataSourceFactory(this);

            MediaItem mediaItem = new MediaItem.Builder()
                .setUri(streamUrl)
                .build();

            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(cacheDataSourceFactory);
            MediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

            exoPlayer.setMediaSource(mediaSource);
            // playWhenReady is set before prepare, so playback starts by itself once enough is
            // buffered. Only failures thrown while building the source reach the catch below;
            // later playback failures arrive in onPlayerError.
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.prepare();

        } catch (Exception e) {
            showError("Failed to play stream: " + e.getMessage());
        }
    }

    private void updateLanguageButtonText() {
        if (languagePickerBtn != null && !streamVariants.isEmpty()) {
            LiveMatchesFetcher.StreamVariant current = streamVariants.get(currentLanguageIndex);
            String lang = current.language;
            // Names longer than three characters are cut and uppercased, so English shows as ENG;
            // shorter ones are shown as given, e.g. hi stays hi.
            String displayLang = lang.length() > 3 ? lang.substring(0, 3).toUpperCase() : lang;
            languagePickerBtn.setText("🌐 " + displayLang);
        }
    }

    private void showLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the loading overlay as the error panel: it is shown again with the message and the
     * spinner hidden, but only when the text view exists; the toast appears either way.
     * showLoading later changes only the overlay's visibility, not this text or the spinner.
     */
    private void showError(String message) {
        hideLoading();
        if (loadingText != null) {
            loadingText.setText(message);
            if (loadingOverlay != null) {
                loadingOverlay.setVisibility(View.VISIBLE);
            }
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the loaded media, so onResume can continue it.
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // play sets playWhenReady, so a stream that is still buffering starts once ready.
        if (exoPlayer != null && !exoPlayer.isPlaying()) {
            exoPlayer.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hide of the language button; releasing and nulling the player makes any
        // later playStream call, such as a still-pending retry, return at once.
        languageButtonHandler.removeCallbacksAndMessages(null);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
