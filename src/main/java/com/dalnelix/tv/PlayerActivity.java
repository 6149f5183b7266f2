/*
 * Plays a channel from the intent full-screen once login, subscription or trial, optional channel
 * authorization, device plan and parental PIN checks pass. Each URL goes to one surface: ExoPlayer
 * for M3U/M3U8 and MPEG-TS, a YouTube iframe view, or a WebView hosting a YouTube embed or hls.js.
 * switchMode shows and runs only that surface. Failures step through timed retries, the WebView
 * backup for M3U links and a move to the next playlist channel before a tap-to-retry overlay.
 * Delayed callbacks capture playbackSession and skip their work once a newer attempt has
 * incremented it.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are read and written on the main thread. Every handler here uses the main
 * looper, and the JavaScript bridge, the YouTube error callback and the subscription callbacks
 * switch to it with runOnUiThread before touching them.
 */
public class PlayerActivity extends AppCompatActivity {

    private static final String TAG = "PlayerActivity";
    /**
     * Upper bound on timed ExoPlayer restarts of one stream in handlePlaybackError. retryCount is
     * reset when playback reaches READY, on a manual retry, on a switch between players and on a
     * channel change.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Upper bound on reloads of the WebView page in handleHtmlPlaybackError. With the value 2,
     * failures one and two schedule reloads and a third failure shows the offline screen.
     */
    private static final int MAX_HTML_RETRIES = 2;
    /**
     * Watchdog delay from starting an ExoPlayer stream to its first rendered frame. playStream
     * picks the 60 s variant for MPEG-TS URLs, which also get longer connect and read timeouts
     * there.
     */
    private static final long FIRST_FRAME_TIMEOUT_MS = 18_000;
    private static final long TS_FIRST_FRAME_TIMEOUT_MS = 60_000;
    /**
     * How long the TV prev/next buttons stay visible after setChannelNavigationVisible(true)
     * before hideChannelNavigationRunnable hides them.
     */
    private static final long CHANNEL_NAV_HIDE_DELAY_MS = 2_000;
    /**
     * Delay after STATE_READY without a rendered frame before readyLoadingSafetyNet hides the
     * loading overlay anyway. onRenderedFirstFrame cancels it when a frame arrives first.
     */
    private static final long READY_LOADING_SAFETY_NET_MS = 3_000;

    /**
     * The surface that currently owns playback, assigned only in switchMode. NONE means nothing is
     * playing, both before the first start and after stopPlaybackForExpiredTrial.
     */
    private enum PlaybackMode {
        NONE,
        EXO,
        YOUTUBE,
        HTML
    }

    /**
     * Cap handed to the track selector: the largest video width and height in pixels and the
     * largest video bitrate in bits per second, as chosen by getNetworkQualityProfile.
     */
    private static final class QualityProfile {
        final int width;
        final int height;
        final int bitrate;

        QualityProfile(int width, int height, int bitrate) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
        }
    }

    private PlaybackMode currentMode = PlaybackMode.NONE;

    private YouTubePlayerView youtubePlayerView;
    private StyledPlayerView playerView;
    private ExoPlayer exoPlayer;
    private DefaultTrackSelector trackSelector;
    private WebView htmlPlayerWebView;

    private ProgressBar loadingProgress;
    private TextView countdownText;
    private View loadingOverlay;
    private Handler countdownHandler;
    private AuthManager authManager;
    private boolean subscriptionChecked = false;
    /**
     * Set once the trial is found expired mid-session. It stops the expiry poll and makes onResume
     * keep playback stopped instead of resuming it.
     */
    private boolean playbackAccessRevoked = false;

    /**
     * Runs every second on countdownHandler from initializePlayer onward. When the granted trial
     * has expired, it marks access revoked, stops playback, shows the dialog and stops
     * rescheduling itself. Otherwise it posts itself again one second later.
     */
    private final Runnable trialExpiryRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroyed() || playbackAccessRevoked) {
                return;
            }
            if (authManager != null && authManager.isTrialGranted() && authManager.isTrialExpired()) {
                playbackAccessRevoked = true;
                stopPlaybackForExpiredTrial();
                showSubscriptionExpiredDialog("Your free trial has expired. Please subscribe to continue watching.");
                return;
            }
            countdownHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Seconds of the "Starting in" countdown before playback, taken from the intent or from saved
     * preferences. A value of 0 starts playback at once.
     */
    private int countdownSeconds = 0;

    /**
     * Alternate URLs from the stream_list extra. streamIndex is the position of streamUrl in this
     * list, or 0 when streamUrl is not listed.
     */
    private final ArrayList<String> streamList = new ArrayList<>();
    private int streamIndex = 0;
    private String streamUrl;
    /**
     * Heartbeat that re-sends an active presence report. updatePlaybackPresence(true) schedules it
     * 120 s ahead, and each report replaces the pending one, so at most one is queued.
     */
    private final Handler playbackPresenceHandler = new Handler(Looper.getMainLooper());
    private final Runnable playbackPresenceHeartbeat = () -> updatePlaybackPresence(true);

    /**
     * True while the WebView owns playback of the current stream. Delayed HTML retries reload only
     * while it is set, so showServiceOfflineScreen and the native-player paths clear it to stop
     * them.
     */
    private boolean usingHtmlFallback = false;

    /**
     * Button that leaves the WebView backup for ExoPlayer. switchMode shows it only in HTML mode.
     */
    private TextView exoPlayerButton;

    /**
     * Channels the prev/next controls walk through. currentPlaylistIndex stays -1 when no playlist
     * could be built, which disables navigation.
     */
    private List<Channel> playlist;
    private int currentPlaylistIndex = -1;
    private View playerTopBar;
    private View playerPrevBtn;
    private View playerNextBtn;
    private boolean isFullscreen = true;
    /**
     * Shared by the top-bar, navigation, playlist-resume, YouTube-loading and YouTube-resume
     * callbacks, so onDestroy clears all of them with one call.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper());
    private final Runnable hideChannelNavigationRunnable = () -> setChannelNavigationVisible(false);
    /**
     * Runs 4.5 s after scheduleHideTopBar. It hides the bar and re-applies the immersive system UI
     * flags.
     */
    private final Runnable hideTopBarRunnable = () -> {
        setTopBarVisible(false);
        setFullscreenMode(true);
    };
    /**
     * Restarts playback after a playlist move. navigatePlaylist posts it 220 ms later and first
     * removes any earlier copy, so a quick run of presses starts only the last chosen channel.
     */
    private final Runnable playlistResumeRunnable = () -> {
        if (streamUrl != null && !streamUrl.trim().isEmpty()) {
            retryCurrentStream();
        }
    };
    /**
     * Guards ExoPlayer retries. isRetrying stops a second error from scheduling another restart
     * while one is pending, and retryCount counts restarts against MAX_RETRIES.
     */
    private boolean isRetrying = false;
    private int retryCount = 0;
    /**
     * Label of the last automatic recovery step. It is sent in diagnostics and reset to "none" on
     * a channel change.
     */
    private String lastRecoveryAction = "none";
    /**
     * The last state seen by the ExoPlayer listener, kept only for the diagnostic report.
     */
    private int lastPlaybackState = Player.STATE_IDLE;
    private String currentChannelName;
    private String currentChannelCategory;
    private String currentChannelLogo;
    /**
     * Cleared at the start of every ExoPlayer attempt and set by onRenderedFirstFrame. It decides
     * whether the watchdog acts and whether a failing channel may be skipped automatically.
     */
    private boolean firstVideoFrameRendered;
    /**
     * Limits diagnostics to one report per channel. navigatePlaylist clears it.
     */
    private boolean playbackDiagnosticReported;
    private String lastDecoderName = "unknown";
    private String lastVideoFormat = "unknown";
    private String lastAudioFormat = "unknown";
    private final Handler firstFrameHandler = new Handler(Looper.getMainLooper());
    /**
     * Watchdog armed by playStream. It does nothing if the activity is closing, another surface
     * has taken over or a frame was shown. If the player is READY and playing, it treats the
     * missing callback as harmless and only hides the overlay. Otherwise it reports once and picks
     * a recovery by stream type and network state.
     */
    private final Runnable firstFrameTimeout = () -> {
        if (!isActivityAlive()
            || currentMode != PlaybackMode.EXO
            || firstVideoFrameRendered) {
            return;
        }

        if (exoPlayer != null
            && exoPlayer.getPlaybackState() == Player.STATE_READY
            && exoPlayer.isPlaying()) {
            hideLoading();
            Log.w(TAG, "First-frame callback missing while playback is active; keeping channel open");
            return;
        }

        Log.e(TAG, "Playback reached ready without rendering a video frame; likely unsupported video codec/decoder or TV surface failure. url="
            + streamUrl);
        reportPlaybackDiagnostic("first_frame_timeout", null);
        // For MPEG-TS, an optional weak-network warning comes first, then the next playlist
        // channel is loaded. If there is none, moveToNextChannelAutomatically shows its own
        // failure text, which the message below then replaces.
        if (isTsStream(streamUrl)) {
            if (isNetworkWeak()) {
                showWeakNetworkPrompt();
            }
            if (moveToNextChannelAutomatically()) {
                return;
            }
            showError("This channel is scrambled. Try again later.", false);
            return;
        }
        // Other streams on a weak link only get the warning. The channel stays open with no
        // further recovery step.
        if (isNetworkWeak()) {
            showWeakNetworkPrompt();
            return;
        }
        // An M3U stream is handed to the hls.js backup when a WebView exists. Every other case
        // ends on a tap-to-retry error.
        if (isM3uStream(streamUrl) && htmlPlayerWebView != null) {
            Toast.makeText(this, "Native decoder failed. Trying backup player...", Toast.LENGTH_LONG).show();
            fallbackToHtmlPlayer();
            return;
        }
        showError("Video decoder could not display this stream. Try another stream.", false);
    };
    private final Handler readyLoadingHandler = new Handler(Looper.getMainLooper());
    /**
     * Hides the overlay READY_LOADING_SAFETY_NET_MS after READY when no frame callback has come,
     * and only while ExoPlayer still owns playback.
     */
    private final Runnable readyLoadingSafetyNet = () -> {
        if (isActivityAlive() && currentMode == PlaybackMode.EXO) {
            hideLoading();
        }
    };

    /**
     * WebView retry state, the counterpart of retryCount and isRetrying. onVideoPlaying from the
     * page resets both.
     */
    private int htmlRetryCount = 0;
    private boolean isHtmlRetrying = false;
    private final Handler qualityHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-checks the network every 10 s and re-applies the quality cap. The READY handler removes
     * any pending copy before starting it, so repeated READY events keep a single loop. It stops
     * rescheduling once the activity is finishing.
     */
    private final Runnable qualityUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateQualityForNetwork();
            if (!isFinishing() && !isDestroyed()) {
                qualityHandler.postDelayed(this, 10000);
            }
        }
    };
    /**
     * youtubeInitialized is set before the iframe view is initialized, and currentYouTubePlayer is
     * set only when onReady delivers a player. Reusing the player needs both.
     */
    private boolean youtubeInitialized = false;
    private YouTubePlayer currentYouTubePlayer;

    /**
     * Incremented by every new playback attempt and by the trial stop. Delayed retries, YouTube
     * and WebView callbacks and loading timers capture it and do nothing once it has moved on.
     */
    private int playbackSession = 0;
    /**
     * playerInitStarted lets initializePlayer run its body at most once, even when both the
     * subscription timeout and a late server reply call it. The next flag blocks a second
     * authorization request while the first is out. playbackAuthorized lets the re-entered
     * initializePlayer skip that request.
     */
    private boolean playerInitStarted = false;
    private boolean playbackAuthorizationPending = false;
    private boolean playbackAuthorized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        authManager = new AuthManager(this);
        // Users who are neither logged in nor in limited browsing go to the welcome screen in a
        // new task with the back stack cleared.
        if (!authManager.isLoggedIn() && !authManager.isLimitedBrowsing()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        if (authManager.isLimitedBrowsing()) {
            Toast.makeText(this, "Limited mode - Please verify your email for full access", Toast.LENGTH_SHORT).show();
        }

        // Player setup waits for a subscription refresh, but for no more than 8 s. Success, error
        // and timeout all lead to initializePlayer. The guards in initializePlayer and
        // authorizePlayback stop a late second call from starting anything twice.
        if (!subscriptionChecked) {
            subscriptionChecked = true;
            Handler subscriptionTimeoutHandler = new Handler(Looper.getMainLooper());
            // The timeout proceeds with no subscription data, the same as a failed refresh.
            Runnable subscriptionTimeoutRunnable = () -> {
                if (!isActivityAlive()) {
                    return;
                }
                Log.w(TAG, "Subscription refresh timed out after 8s; proceeding without live subscription data");
                initializePlayer(authManager, null);
            };
            subscriptionTimeoutHandler.postDelayed(subscriptionTimeoutRunnable, 8000);
            authManager.refreshSubscriptionFromServer(RetrofitClient.getApiService(), new AuthManager.SubscriptionRefreshCallback() {
                @Override
                public void onSuccess(ApiService.SubscriptionResponse subscription) {
                    // Removing the timeout first keeps it from firing after this reply. The work
                    // is then posted to the main thread and skipped if the activity is closing.
                    subscriptionTimeoutHandler.removeCallbacks(subscriptionTimeoutRunnable);
                    runOnUiThread(() -> {
                        if (!isActivityAlive()) {
                            return;
                        }
                        initializePlayer(authManager, subscription);
                    });
                }

                @Override
                public void onError(String error) {
                    subscriptionTimeoutHandler.removeCallbacks(subscriptionTimeoutRunnable);
                    runOnUiThread(() -> {
                        if (!isActivityAlive()) {
                            return;
                        }
                        initializePlayer(authManager, null);
                    });
                }
            });
        } else {
            initializePlayer(authManager, null);
        }
    }

    private void initializePlayer(AuthManager manager, ApiService.SubscriptionResponse subscription) {
        // Returns early once setup has started, so the 8 s timeout and the server reply cannot
        // both build the UI.
        if (!isActivityAlive() || playerInitStarted) {
            return;
        }

        String requestedChannelId = getIntent().getStringExtra("channel_id");
        // A subscription channel that has an id first needs server authorization. The reply stores
        // the authorized URL and calls back here with playbackAuthorized set, so this branch is
        // taken only once.
        if (isSubscriptionCategory() && requestedChannelId != null && !requestedChannelId.trim().isEmpty() && !playbackAuthorized) {
            authorizePlayback(requestedChannelId, subscription);
            return;
        }

        // Setup is marked as started before the access checks, so a denied user sees only one
        // dialog even if a second call arrives.
        playerInitStarted = true;

        boolean isOnTrial = manager.isOnFreeTrial();
        boolean needsSubscription = isSubscriptionCategory();
        // Free categories pass without a subscription check. The denial text is chosen like this:
        // a granted and expired trial gives the trial message; no trial and no active subscription
        // gives the no-subscription message; anything else gives the expired-subscription message.
        boolean canAccess = !needsSubscription || manager.canAccessContent();
        
        if (!canAccess) {
            String message;
            if (manager.isTrialGranted() && manager.isTrialExpired()) {
                message = "Your free trial has expired. Please subscribe to continue watching.";
            } else if (!manager.isTrialGranted() && !manager.hasActiveSubscription()) {
                message = "No active subscription. Please subscribe to continue.";
            } else {
                message = "Your subscription has expired. Please renew to continue watching.";
            }
            showSubscriptionExpiredDialog(message);
            return;
        }

        // When canPlayOnCurrentDevice() is false, the player stops here for any category, before
        // any view is built.
        if (!manager.canPlayOnCurrentDevice()) {
            showSubscriptionExpiredDialog("Your Basic plan is for phone playback only. Upgrade to Premium to watch on a TV or Android box.");
            return;
        }
        // Reported only once access is granted. The report names the channel, so the name is read
        // before initViews would set it.
        currentChannelName = getIntent().getStringExtra("channel_name");
        updatePlaybackPresence(true);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        
        // The trial toast appears only for subscription categories. It shows either when
        // isOnFreeTrial() held at entry or, without live subscription data, when the trial is
        // still running.
        if (needsSubscription && (isOnTrial || (subscription == null && manager.isOnFreeTrial() && !manager.isTrialExpired()))) {
            Toast.makeText(this, "Free trial: " + manager.getRemainingTrialTime(), Toast.LENGTH_LONG).show();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullscreenMode(true);
        // The layout is picked by device type. Later view lookups null-check each view, so a
        // layout that lacks one of them still works.
        int layoutId = isTvDevice() ? R.layout.activity_player_tv : R.layout.activity_player;
        setContentView(layoutId);
        // countdownHandler is created here, so startCountdown and onDestroy null-check it for
        // paths that never reach this line.
        countdownHandler = new Handler(Looper.getMainLooper());
        playbackAccessRevoked = false;
        countdownHandler.post(trialExpiryRunnable);
        // Order matters here. Views are bound before the listeners that attach to them. The
        // playlist is loaded before the stream, because the parental check in loadStreamData reads
        // the category that loadPlaylistData may take from the playlist entry.
        initViews();
        setupListeners();
        loadPlaylistData();
        loadStreamData();
    }

    /**
     * Asks the server to authorize this channel using the bearer token. A reply with a non-blank
     * stream_url re-enters initializePlayer. Any other reply, or a network failure, marks setup as
     * started and shows an access dialog, so no later subscription callback can try again.
     */
    private void authorizePlayback(String channelId, ApiService.SubscriptionResponse subscription) {
        if (playbackAuthorizationPending) {
            return;
        }
        playbackAuthorizationPending = true;
        String bearer = "Bearer " + authManager.getToken();
        RetrofitClient.getApiService().authorizeChannelPlayback(bearer, channelId)
                .enqueue(new Callback<ApiService.PlaybackAuthorizationResponse>() {
                    @Override
                    public void onResponse(Call<ApiService.PlaybackAuthorizationResponse> call,
                                            Response<ApiService.PlaybackAuthorizationResponse> response) {
                        playbackAuthorizationPending = false;
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null && response.body().stream_url != null && !response.body().stream_url.trim().isEmpty()) {
                            // The authorized URL replaces the intent's stream_url, which
                            // loadStreamData later reads as the start URL.
                            getIntent().putExtra("stream_url", response.body().stream_url);
                            playbackAuthorized = true;
                            initializePlayer(authManager, subscription);
                        } else {
                            // Setting playerInitStarted here makes any later initializePlayer call
                            // return, so the denial dialog stays the final state.
                            playerInitStarted = true;
                            showSubscriptionExpiredDialog("This is a premium channel. Please subscribe to access it.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiService.PlaybackAuthorizationResponse> call, Throwable t) {
                        playbackAuthorizationPending = false;
                        if (!isActivityAlive()) {
                            return;
                        }
                        playerInitStarted = true;
                        showSubscriptionExpiredDialog("Unable to verify channel access. Please try again.");
                    }
                });
    }
    /**
     * Sends a fire-and-forget presence report with the device id and current channel name; replies
     * and failures are ignored. Nothing is sent when logged out or without a token or device id,
     * and then no heartbeat is scheduled either.
     */
    private void updatePlaybackPresence(boolean active) {
        if (authManager == null || !authManager.isLoggedIn()) {
            return;
        }
        String token = authManager.getToken();
        String deviceId = authManager.getDeviceId();
        if (token == null || deviceId == null || deviceId.trim().isEmpty()) {
            return;
        }
        RetrofitClient.getApiService()
                .updatePlayback("Bearer " + token, new ApiService.PlaybackRequest(deviceId, currentChannelName, active))
                .enqueue(new Callback<Void>() {
                    @Override public void onResponse(Call<Void> call, Response<Void> response) {}
                    @Override public void onFailure(Call<Void> call, Throwable t) {}
                });
        // Any pending heartbeat is dropped first. Active reports schedule the next one 120 s later
        // and inactive ones leave none, which is how onPause and onDestroy end the cycle.
        playbackPresenceHandler.removeCallbacks(playbackPresenceHeartbeat);
        if (active) {
            playbackPresenceHandler.postDelayed(playbackPresenceHeartbeat, 120_000);
        }
    }

    /**
     * Only a category whose access type equals "subscription", ignoring case, is gated. A missing
     * extra counts as free.
     */
    private boolean isSubscriptionCategory() {
        String accessType = getIntent().getStringExtra("category_access_type");
        return "subscription".equalsIgnoreCase(accessType);
    }

    private boolean isTvDevice() {
        return TvDeviceDetector.isTvDevice(this);
    }

    private boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    private void initViews() {
        // Binds views and channel details from the intent. Any view missing from the chosen layout
        // is skipped by the null checks.
        playerView = findViewById(R.id.player_view);
        youtubePlayerView = findViewById(R.id.youtube_player_view);
        htmlPlayerWebView = findViewById(R.id.html_player_webview);

        if (youtubePlayerView != null) {
            getLifecycle().addObserver(youtubePlayerView);
        }

        loadingProgress = findViewById(R.id.loading_progress);
        countdownText = findViewById(R.id.countdown_text);
        loadingOverlay = findViewById(R.id.overlay);
        playerTopBar = findViewById(R.id.player_top_bar);
        playerPrevBtn = findViewById(R.id.player_prev_btn);
        playerNextBtn = findViewById(R.id.player_next_btn);
        ImageView backBtn = findViewById(R.id.player_back_btn);
        TextView channelNameView = findViewById(R.id.player_channel_name);
        
        // The name is read again here; category and logo are first set here and may later be
        // replaced by the playlist entry's group.
        currentChannelName = getIntent().getStringExtra("channel_name");
        currentChannelCategory = getIntent().getStringExtra("category_name");
        currentChannelLogo = getIntent().getStringExtra("logo_url");
        
        // Load channel logo into top bar
        ImageView logoView = findViewById(R.id.player_channel_logo);
        String logoUrl = getIntent().getStringExtra("logo_url");
        // Glide starts only while the activity is alive and a non-blank logo URL is given. The
        // placeholder shows while loading and on error.
        if (isActivityAlive() && logoView != null && logoUrl != null && !logoUrl.trim().isEmpty()) {
            Glide.with(logoView)
                    .load(logoUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .centerCrop()
                    .into(logoView);
        }
        
        if (channelNameView != null && currentChannelName != null) {
            channelNameView.setText(currentChannelName);
        }
        if (backBtn != null) {
            backBtn.setOnClickListener(v -> finish());
        }
        
        // Quality label is hidden
        TextView qualityLabel = findViewById(R.id.player_quality_label);
        if (qualityLabel != null) {
            qualityLabel.setVisibility(View.GONE);
        }
        
        // Setup native player button
        exoPlayerButton = findViewById(R.id.player_exoplayer_btn);
        if (exoPlayerButton != null) {
            exoPlayerButton.setOnClickListener(v -> forceExoPlayerMode());
            exoPlayerButton.setVisibility(View.GONE);
        }
        // On TV, the first enabled button of prev and next gets focus. The request is posted so it
        // runs after the current setup finishes.
        if (isTvDevice()) {
            View focusTarget = playerPrevBtn != null && playerPrevBtn.isEnabled()
                ? playerPrevBtn
                : (playerNextBtn != null && playerNextBtn.isEnabled() ? playerNextBtn : null);
            if (focusTarget != null) {
                focusTarget.post(focusTarget::requestFocus);
            }
        }
    }

    /**
     * Every playback surface and the overlay toggle the top bar on tap and re-apply immersive
     * mode.
     */
    private void setupListeners() {
        if (playerPrevBtn != null) {
            playerPrevBtn.setOnClickListener(v -> navigatePlaylist(-1));
        }
        if (playerNextBtn != null) {
            playerNextBtn.setOnClickListener(v -> navigatePlaylist(1));
        }
        View root = findViewById(android.R.id.content);
        if (root != null) {
            root.setOnClickListener(v -> { toggleTopBar(); setFullscreenMode(true); });
        }
        if (playerView != null) {
            playerView.setOnClickListener(v -> { toggleTopBar(); setFullscreenMode(true); });
        }
        if (youtubePlayerView != null) {
            youtubePlayerView.setOnClickListener(v -> { toggleTopBar(); setFullscreenMode(true); });
        }
        if (htmlPlayerWebView != null) {
            htmlPlayerWebView.setOnClickListener(v -> { toggleTopBar(); setFullscreenMode(true); });
        }
        // Also allow clicking on loading overlay
        if (loadingOverlay != null) {
            loadingOverlay.setOnClickListener(v -> { toggleTopBar(); setFullscreenMode(true); });
        }
    }

    /**
     * Immersive sticky hides the status and navigation bars until a swipe, which brings them back
     * only briefly. The non-fullscreen set keeps the layout flags, so content stays laid out under
     * the bars and does not shift when they appear.
     */
    private void setFullscreenMode(boolean fullscreen) {
        isFullscreen = fullscreen;
        getWindow().getDecorView().setSystemUiVisibility(
                fullscreen
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The shared playlist is copied, so later changes by other screens do not affect this list. It
     * is used only when the intent's channel_index names this channel in it (compared by name,
     * since authorization may have replaced the stream URL); callers that set no playlist get a
     * one-item list built from the intent. With no stream_url either, the list stays empty and the
     * index stays -1, which disables navigation.
     */
    private void loadPlaylistData() {
        // Starts from an empty list, so a failed match below falls through to the single-item
        // fallback.
        playlist = new ArrayList<>();

        int incomingIndex = getIntent().getIntExtra("channel_index", -1);
        List<Channel> sharedPlaylist = ChannelPlaylistHolder.getPlaylist();
        // Example: channel_index 4 in a 10-item shared list whose item 4 is titled as channel_name
        // means the copy is used with index 4. A missing index (-1), an out-of-range index or a
        // different title skips the shared list.
        if (sharedPlaylist != null && incomingIndex >= 0 && incomingIndex < sharedPlaylist.size()
                && sharedPlaylist.get(incomingIndex) != null
                && TextUtils.equals(sharedPlaylist.get(incomingIndex).getTitle(), getIntent().getStringExtra("channel_name"))) {
            playlist = new ArrayList<>(sharedPlaylist);
            currentPlaylistIndex = incomingIndex;
            Channel current = playlist.get(currentPlaylistIndex);
            if (current.getGroup() != null) {
                currentChannelCategory = current.getGroup();
            }
        }

        // The fallback uses a fixed default name and category when those extras are absent, and an
        // empty logo argument.
        if (playlist.isEmpty()) {
            String streamUrl = getIntent().getStringExtra("stream_url");
            String channelName = getIntent().getStringExtra("channel_name");
            String categoryName = getIntent().getStringExtra("category_name");
            if (streamUrl != null) {
                Channel currentChannel = new Channel(
                        channelName != null ? channelName : "Channel",
                        streamUrl,
                        categoryName != null ? categoryName : "Uncategorized",
                        "");
                playlist.add(currentChannel);
                currentPlaylistIndex = 0;
                if (categoryName != null) {
                    currentChannelCategory = categoryName;
                }
            }
        }

        // Refreshes the button state even when the list stayed empty; with index -1, both prev and
        // next end up disabled.
        updatePlaybackNavigationState();
    }
    
    /**
     * Returns true to let playback go on. A locked category shows the PIN dialog and returns
     * false, and a correct PIN later resumes through continuePlayback.
     */
    private boolean checkParentalControl() {
        ParentalControlManager parentalManager = new ParentalControlManager(this);
        
        // 1. Check if enabled
        if (!parentalManager.isEnabled()) {
            return true;
        }
        
        // 2. Check category (from intent, or from the current playlist entry)
        String category = currentChannelCategory;
        
        // Without a category from the intent, the current playlist entry's group is used and
        // cached for later checks.
        if (category == null && playlist != null && currentPlaylistIndex >= 0 && currentPlaylistIndex < playlist.size()) {
            Channel current = playlist.get(currentPlaylistIndex);
            if (current != null) {
                category = current.getGroup(); // Channel model uses getGroup()
                currentChannelCategory = category; // Cache it
            }
        }
        
        // A null or empty category is never locked, so such channels play without a PIN.
        if (category != null && !category.isEmpty()) {
            if (parentalManager.isCategoryLocked(category)) {
                // 3. Locked - Show PIN Dialog
                showParentalPinDialog(category, this::continuePlayback);
                return false; // Blocks play
            }
        }
        
        return true; // Allowed
    }
    
    /**
     * The dialog cannot be cancelled by back or an outside tap. The right PIN runs onUnlock; a
     * wrong PIN or Cancel closes the player, and so does a failure to show the dialog.
     */
    private void showParentalPinDialog(String category, Runnable onUnlock) {
        // Create Input for PIN
        final EditText pinInput = new EditText(this);
        // Numeric keypad input. The text is trimmed before it goes to verifyPin.
        pinInput.setHint("Enter 4-digit PIN");
        pinInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        pinInput.setGravity(Gravity.CENTER);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Parental Control Locked");
        builder.setMessage("This category (" + category + ") is locked.\nEnter PIN to watch:");
        builder.setView(pinInput);
        builder.setCancelable(false); // Prevent cancel without success
        
        builder.setPositiveButton("Unlock", (dialog, which) -> {
            String enteredPin = pinInput.getText().toString().trim();
            ParentalControlManager mgr = new ParentalControlManager(this);
            if (mgr.verifyPin(enteredPin)) {
                // Success
                Toast.makeText(this, "Access granted for " + category, Toast.LENGTH_SHORT).show();
                onUnlock.run();
            } else {
                // Fail
                Toast.makeText(this, "Invalid PIN", Toast.LENGTH_SHORT).show();
                finish(); // Close player on fail
            }
        });
        
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            finish(); // Close player
        });

        try {
            builder.show();
        } catch (Exception e) {
            Log.w(TAG, "Failed to show parental PIN dialog", e);
            finish();
        }
    }
    
    /**
     * Does nothing without a stream URL. A configured countdown runs first and then starts
     * playback through retryCurrentStream, the same way a direct start does.
     */
    private void continuePlayback() {
        // Resumes playback after the parental PIN was accepted
        if (streamUrl == null) return;
        
        if (countdownSeconds > 0) {
            startCountdown(countdownSeconds);
        } else {
            retryCurrentStream();
        }
    }

    /**
     * A substring test anywhere in the lowercased URL, query included, and ".m3u" also matches
     * ".m3u8". For example, a link ending in playlist.m3u8?token=x counts as M3U.
     */
    private boolean isM3uStream(String url) {
        if (url == null) return false;
        String normalized = url.toLowerCase();
        return normalized.contains(".m3u8") || normalized.contains(".m3u");
    }

    /**
     * Recognizes MPEG-TS by a path ending in .ts, or by an http(s) path of at least three segments
     * whose last segment is all digits. Example: /live/a/1234 has segments live, a and 1234, so it
     * is TS; /live/1234 has only two segments, so it is not. A parse failure counts as not TS.
     */
    private boolean isTsStream(String url) {
        if (url == null) return false;
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (path == null || path.trim().isEmpty()) {
                return false;
            }
            if (path.toLowerCase().endsWith(".ts")) {
                return true;
            }
            List<String> segments = uri.getPathSegments();
            return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && segments.size() >= 3
                && segments.get(segments.size() - 1).matches("\\d+");
        } catch (Exception ignored) {
            return false;
        }
    }

    private boolean isSupportedStream(String url) {
        return isM3uStream(url) || isTsStream(url);
    }

    /**
     * The only caller passes supported URLs, so anything that is not M3U is taken as MPEG-TS.
     */
    private String getStreamMimeType(String url) {
        if (isM3uStream(url)) {
            return "application/x-mpegURL";
        }
        return "video/mp2t";
    }

    private boolean isYouTubeUrl(String url) {
        if (url == null) return false;
        
        // Match youtu.be/VIDEO_ID, youtube.com/embed/VIDEO_ID, youtube.com/v/VIDEO_ID, youtube.com/watch?v=VIDEO_ID
        // All formats have 11-character video IDs
        Pattern pattern = Pattern.compile(
            "(youtu\\.be/|youtube\\.com/(embed/|v/|watch\\?v=|watch\\?.+&v=))([\\w-]{11})"
        );
        return pattern.matcher(url).find();
    }
    /**
     * A URL that looks like M3U is never treated as YouTube, even on a YouTube host, so playlists
     * keep going to the stream player.
     */
    private boolean isActuallyYouTube(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        if (isM3uStream(url)) {
            return false;
        }

        return YouTubeHelper.isYouTubeUrl(url.trim());
    }

    private boolean isPlayableYouTubeUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        return YouTubeHelper.extractVideoId(url.trim()) != null;
    }

    /**
     * Decides the starting URL, the countdown and the surface. The stream_url extra wins;
     * stream_list supplies alternates, and supplies the start URL when stream_url is missing or
     * empty.
     */
    private void loadStreamData() {
        // 1. Try Single Extra
        streamUrl = getIntent().getStringExtra("stream_url");

        // 2. Try Stream List (for fallback)
        ArrayList<String> extraList = getIntent().getStringArrayListExtra("stream_list");
        if (extraList != null && !extraList.isEmpty()) {
            streamList.clear();
            streamList.addAll(extraList);
            
            // If primary URL is missing, use the first of list
            if (streamUrl == null || streamUrl.isEmpty()) {
                streamUrl = streamList.get(0);
                streamIndex = 0;
            } else {
                // Sync index to current streamUrl
                streamIndex = streamList.indexOf(streamUrl);
                if (streamIndex < 0) streamIndex = 0;
            }
            Log.d(TAG, "Stream list loaded: " + streamList);
        }

        // A missing URL shows an error that closes the player on tap instead of retrying.
        if (streamUrl == null || streamUrl.trim().isEmpty()) {
            showError("No stream URL provided", true);
            return;
        }
        
        if (!isSupportedStream(streamUrl) && !isActuallyYouTube(streamUrl)) {
            showError("Unsupported link.\nSupported streams are M3U/M3U8, MPEG-TS, and YouTube.", false);
            return;
        }

        // A countdown_seconds extra of 0 or more wins, 0 included. The default -1 means the extra
        // is absent and falls back to the saved preference, which defaults to 0.
        SharedPreferences prefs = getSharedPreferences("ambs_prefs", MODE_PRIVATE);
        int incomingCountdown = getIntent().getIntExtra("countdown_seconds", -1);
        countdownSeconds = incomingCountdown >= 0 ? incomingCountdown : prefs.getInt("countdown_seconds", 0);
        if (currentChannelName != null) {
            new RecentWatchManager(this).addRecent(
                currentChannelName,
                streamUrl,
                "channel",
                currentChannelLogo
            );
        }

        // The last channel is saved before the parental check, with a fixed label when there is no
        // channel name.
        prefs.edit()
                .putString("last_channel_url", streamUrl)
                .putString("last_channel_name", currentChannelName != null ? currentChannelName : "Last Channel")
                .apply();

        // Check Parental Control (Blocking)
        if (!checkParentalControl()) {
             return; // Stop execution if locked
        }

        // Check if it's a YouTube URL
        if (isActuallyYouTube(streamUrl)) {
            Log.d(TAG, "YouTube URL detected: " + streamUrl);
            if (countdownSeconds > 0) {
                startCountdown(countdownSeconds);
            } else {
                playYouTubeVideoDirect(streamUrl);
            }
            return;
        }

        // Regular M3U/M3U8 or MPEG-TS stream
        Log.d(TAG, "M3U/M3U8 stream detected: " + streamUrl);
        if (countdownSeconds > 0) {
            startCountdown(countdownSeconds);
        } else {
            initializePlayback();
        }
    }

    /**
     * Manual or deferred start. It resets both retry ladders before routing by URL type, so a tap
     * after an error gets full retry budgets again.
     */
    private void retryCurrentStream() {
        retryCount = 0;
        isRetrying = false;
        htmlRetryCount = 0;
        isHtmlRetrying = false;

        if (streamUrl == null || streamUrl.isEmpty()) {
            showError("No stream URL provided", false);
            return;
        }

        if (isActuallyYouTube(streamUrl)) {
            playYouTubeVideoDirect(streamUrl);
            return;
        }

        // usingHtmlFallback is cleared so a WebView retry still pending from an earlier attempt
        // does not reload the backup page.
        if (isSupportedStream(streamUrl)) {
            usingHtmlFallback = false;
            initializePlayback();
            return;
        }

        showError("Unsupported link.\nSupported streams are M3U/M3U8, MPEG-TS, and YouTube.", false);
    }

    /**
     * Sets the mode and makes only the matching surface visible. The hidden surfaces are paused or
     * blanked as shown below.
     */
    private void switchMode(PlaybackMode mode) {
        currentMode = mode;

        if (playerView != null) {
            playerView.setVisibility(mode == PlaybackMode.EXO ? View.VISIBLE : View.GONE);
        }
        // ExoPlayer is paused rather than released, so switching back reuses the same instance.
        if (mode != PlaybackMode.EXO && exoPlayer != null && exoPlayer.isPlaying()) {
            exoPlayer.pause();
        }

        if (youtubePlayerView != null) {
            youtubePlayerView.setVisibility(mode == PlaybackMode.YOUTUBE ? View.VISIBLE : View.GONE);
        }
        if (mode != PlaybackMode.YOUTUBE && currentYouTubePlayer != null) {
            try {
                currentYouTubePlayer.pause();
            } catch (Exception e) {
                Log.w(TAG, "Failed to pause YouTube player", e);
            }
        }

        if (htmlPlayerWebView != null) {
            htmlPlayerWebView.setVisibility(mode == PlaybackMode.HTML ? View.VISIBLE : View.GONE);
            if (mode != PlaybackMode.HTML) {
                stopHtmlPlayerPlayback();
            }
        }

        if (exoPlayerButton != null) {
            exoPlayerButton.setVisibility(mode == PlaybackMode.HTML ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stops the page, pauses the WebView and loads about:blank so the page's video is unloaded.
     * Errors are logged and ignored.
     */
    private void stopHtmlPlayerPlayback() {
        if (htmlPlayerWebView == null) {
            return;
        }
        try {
            htmlPlayerWebView.stopLoading();
            htmlPlayerWebView.onPause();
            htmlPlayerWebView.loadUrl("about:blank");
        } catch (Exception e) {
            Log.w(TAG, "stopHtmlPlayerPlayback failed", e);
        }
    }

    /**
     * Incrementing the session first makes every pending retry and loading callback return. Then
     * the surfaces are hidden and paused, ExoPlayer's queue is emptied and any pending playlist
     * restart is dropped.
     */
    private void stopPlaybackForExpiredTrial() {
        playbackSession++;
        switchMode(PlaybackMode.NONE);
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }
        hideHandler.removeCallbacks(playlistResumeRunnable);
        hideLoading();
    }

    /**
     * Plays a YouTube video with the iframe player view.
     * Falls back to WebView if that player fails.
     */
    private void playYouTubeVideoDirect(final String youtubeUrl) {
        // The type is checked again here because playStream, handlePlaybackError and
        // fallbackToHtmlPlayer also route to this method.
        if (!isActuallyYouTube(youtubeUrl)) {
            Log.d(TAG, "Not a YouTube URL: " + youtubeUrl);
            showError("This is not a YouTube link.", false);
            return;
        }

        // Extract video ID from YouTube URL
        String videoId = YouTubeHelper.extractVideoId(youtubeUrl);
        Log.d(TAG, "YouTube video ID extracted: " + videoId + " from URL: " + youtubeUrl);
        
        if (videoId == null) {
            // No video ID - fallback to WebView
            Log.d(TAG, "No video ID found, falling back to WebView");
            playYouTubeViaWebView(youtubeUrl);
            return;
        }
        
        if (videoId.equals("YOUTUBE_URL")) {
            // YouTube URL but no direct video ID - fallback to WebView
            Log.d(TAG, "URL is YouTube but not a direct video, using WebView");
            playYouTubeViaWebView(youtubeUrl);
            return;
        }
        
        // Without the iframe view in the layout this path has no fallback, so an error is shown.
        if (youtubePlayerView == null) {
            showError("Unable to play video", false);
            return;
        }

        // A new session makes older retries and WebView callbacks stop. The view is set to black
        // while the video loads.
        playbackSession++;
        switchMode(PlaybackMode.YOUTUBE);
        showLoading();
        youtubePlayerView.setBackgroundColor(Color.BLACK);

        // Once onReady has delivered a player, later videos load into it instead of initializing
        // the view again. A failure here falls back to the WebView embed.
        if (youtubeInitialized && currentYouTubePlayer != null) {
            try {
                Log.d(TAG, "Reusing YouTube player for video: " + videoId);
                currentYouTubePlayer.loadVideo(videoId, 0f);
                currentYouTubePlayer.play();
                hideLoading();
            } catch (Exception e) {
                Log.w(TAG, "Reusing YouTube player failed", e);
                playYouTubeViaWebView(youtubeUrl);
            }
            return;
        }

        // Set before initialize so the flag marks an attempt in progress. It is cleared again only
        // if initialize throws.
        youtubeInitialized = true;
        // A newer attempt makes a late onReady keep the player for reuse without playing.
        final int youtubeSession = playbackSession;

        Log.d(TAG, "YouTube: Initializing iframe player for video ID: " + videoId);

        try {
            youtubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    currentYouTubePlayer = youTubePlayer;
                    if (playbackSession != youtubeSession) return;
                    Log.d(TAG, "YouTube: iframe player ready, loading video: " + videoId);
                    youTubePlayer.loadVideo(videoId, 0f);
                    youTubePlayer.play();
                    hideLoading();
                }

                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                    Log.d(TAG, "YouTube: State changed to " + state);
                    // Buffering shows the overlay again, and playing or ended hides it. Other
                    // states leave it as it is.
                    if (state == PlayerConstants.PlayerState.BUFFERING) {
                        showLoading();
                    } else if (state == PlayerConstants.PlayerState.PLAYING) {
                        hideLoading();
                    } else if (state == PlayerConstants.PlayerState.ENDED) {
                        hideLoading();
                    }
                }

                @Override
                public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                    Log.e(TAG, "YouTube iframe player error: " + error + " for video ID: " + videoId);
                    // The error is moved to the UI thread before the WebView switch, and ignored
                    // once the activity is finishing or another mode has taken over.
                    runOnUiThread(() -> {
                        if (!isActivityAlive() || currentMode != PlaybackMode.YOUTUBE) return;
                        Log.d(TAG, "YouTube iframe failed, falling back to WebView");
                        playYouTubeViaWebView(youtubeUrl);
                    });
                }
            }, true);
        } catch (Exception e) {
            Log.w(TAG, "YouTube iframe player initialize() failed", e);
            youtubeInitialized = false;
            playYouTubeViaWebView(youtubeUrl);
            return;
        }

        // This toast appears only on the first-initialization path, not on reuse or fallback.
        Toast.makeText(this, "Loading stream...", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Fallback method: plays a YouTube URL inside an embed page in the WebView.
     */
    private void playYouTubeViaWebView(final String youtubeUrl) {
        Log.d(TAG, "Playing YouTube URL via WebView: " + youtubeUrl);
        
        // usingHtmlFallback makes handleHtmlPlaybackError retry this embed. The overlay is dropped
        // after 2 s whatever the page does, unless a newer attempt has started.
        playbackSession++;
        usingHtmlFallback = true;
        switchMode(PlaybackMode.HTML);
        showLoading();
        final int youtubeSession = playbackSession;
        hideHandler.postDelayed(() -> {
            if (playbackSession == youtubeSession) {
                hideLoading();
            }
        }, 2000);

        // Without a WebView there is nothing to fall back to, so the offline screen is shown.
        if (htmlPlayerWebView == null) {
            showServiceOfflineScreen();
            return;
        }
        
        // The WebView is resumed because switchMode or onPause may have paused it earlier.
        htmlPlayerWebView.onResume();

        configureWebView(htmlPlayerWebView);
        // This mobile user agent is set after configureWebView, which installs a desktop one.
        // Swapping the two calls would leave the desktop string in place.
        htmlPlayerWebView.getSettings().setUserAgentString(
            "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ") "
                + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
        // The bridge is removed before it is added, so repeated calls leave a single AndroidBridge
        // object on the page.
        htmlPlayerWebView.removeJavascriptInterface("AndroidBridge");
        htmlPlayerWebView.addJavascriptInterface(new HtmlPlayerBridge(), "AndroidBridge");
        htmlPlayerWebView.setWebChromeClient(new WebChromeClient());
        htmlPlayerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors from a superseded embed are ignored. Only main-frame failures count, so a
                // failed image or script inside the page does not trigger a retry.
                if (playbackSession != youtubeSession) {
                    return;
                }
                if (request != null && request.isForMainFrame()) {
                    handleHtmlPlaybackError();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "YouTube WebView wrapper finished loading");
                if (playbackSession == youtubeSession) {
                    hideLoading();
                }
            }
        });

        String html = getYouTubeEmbedPage(youtubeUrl);
        // The base URL gives the page an https origin on the same host as the embed, matching the
        // origin parameter in the embed URL.
        htmlPlayerWebView.loadDataWithBaseURL("https://www.youtube-nocookie.com/", html, "text/html", "UTF-8", null);
    }
    
    private String getYouTubeEmbedPage(String youtubeUrl) {
        String videoId = YouTubeHelper.extractVideoId(youtubeUrl);
        // There are three cases. An id gives a nocookie embed URL with autoplay on and most player
        // chrome off. A YouTube link without an id has its host rewritten: youtu.be becomes
        // youtube-nocookie.com/embed and youtube.com becomes youtube-nocookie.com. Anything else
        // is used as it is.
        String embedUrl;
        
        // "YOUTUBE_URL" is extractVideoId's sentinel for a YouTube link without an id, not an id.
        if (videoId != null && !videoId.isEmpty() && !videoId.equals("YOUTUBE_URL")) {
            embedUrl = "https://www.youtube-nocookie.com/embed/" + videoId
                + "?autoplay=1&playsinline=1&controls=0&rel=0&modestbranding=1"
                + "&showinfo=0&autohide=1&iv_load_policy=3&cc_load_policy=0"
                + "&fs=0&origin=https%3A%2F%2Fwww.youtube-nocookie.com&hl=en";
            Log.d(TAG, "Using youtube-nocookie embed for video ID: " + videoId);
        } else if (youtubeUrl.contains("youtube.com") || youtubeUrl.contains("youtu.be")) {
            embedUrl = youtubeUrl
                .replaceAll("youtube\\.com", "youtube-nocookie.com")
                .replaceAll("youtu\\.be", "youtube-nocookie.com/embed");
            Log.d(TAG, "Attempting to play YouTube URL without extracted ID: " + embedUrl);
        } else {
            embedUrl = youtubeUrl;
            Log.d(TAG, "Attempting to play YouTube URL directly: " + embedUrl);
        }
        
        // HTML attribute escaping for the iframe src
        String escaped = embedUrl.replace("&", "&amp;").replace("\"", "&quot;")
            .replace("<", "&lt;").replace(">", "&gt;");
        
        // The URL was escaped for an HTML attribute with & first, so the entities added after it
        // are not escaped again. The page is a full-viewport iframe on black with autoplay
        // allowed.
        return "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<meta charset=\"UTF-8\">"
            + "<style>"
            + "html,body{margin:0;padding:0;background:#000;height:100%;width:100%;overflow:hidden;}"
            + "iframe{position:fixed;inset:0;width:100vw;height:100vh;border:0;display:block;}"
            + ".error{color:#fff;text-align:center;font-family:Arial;padding:20px;}"
            + "</style>"
            + "</head>"
            + "<body>"
            + "<iframe src=\"" + escaped + "\" "
            + "scrolling=\"no\" allow=\"autoplay; encrypted-media; picture-in-picture\" "
            + "allowfullscreen></iframe>"
            + "</body></html>";
    }

    /**
     * Plays an M3U/M3U8 stream in the WebView backup player (hls.js)
     */
    private void playStreamInHtmlPlayer(String url) {
        // Only M3U links go to the hls.js page; anything else gets an error that closes the player
        // on tap.
        if (!isM3uStream(url)) {
            showError("Unsupported link.\nOnly M3U/M3U8 streams and YouTube links are supported.", true);
            return;
        }
        if (htmlPlayerWebView == null) {
            showServiceOfflineScreen();
            return;
        }

        // A new session plus usingHtmlFallback mark the WebView as the owner, so
        // handleHtmlPlaybackError will reload this page on failure.
        playbackSession++;
        usingHtmlFallback = true;
        showLoading();
        switchMode(PlaybackMode.HTML);
        htmlPlayerWebView.onResume();

        configureWebView(htmlPlayerWebView);
        htmlPlayerWebView.removeJavascriptInterface("AndroidBridge");
        htmlPlayerWebView.addJavascriptInterface(new HtmlPlayerBridge(), "AndroidBridge");
        htmlPlayerWebView.setWebChromeClient(new WebChromeClient());
        htmlPlayerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame load errors are counted here. Stream failures inside the page
                // reach handleHtmlPlaybackError through the bridge.
                if (request != null && request.isForMainFrame()) {
                    handleHtmlPlaybackError();
                }
            }
        });

        // Escape for a JS string inside a <script> block
        String escapedUrl = url.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("<", "\\u003c");
        String html = getHtmlPlayerPage(escapedUrl);
        // The fixed base URL gives the page an https origin for its script and media requests.
        htmlPlayerWebView.loadDataWithBaseURL("https://stream-player.local/", html, "text/html", "UTF-8", null);
    }

    private String getHtmlPlayerPage(String escapedUrl) {
        // Playback order on the page: native HLS when the video element reports support, otherwise
        // hls.js loaded from a CDN, otherwise an immediate error. Errors reach
        // AndroidBridge.onVideoError only before the first playing event. A 15 s timer reports one
        // if playing never fires, so several reports can arrive for one failure.
        return "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<meta charset=\"UTF-8\">"
            + "<style>"
            + "html,body{margin:0;padding:0;background:#000;height:100%;overflow:hidden;}"
            + "video{width:100%;height:100%;object-fit:contain;background:#000;display:block;}"
            + ".error-overlay{position:fixed;top:0;left:0;right:0;bottom:0;background:rgba(0,0,0,0.85);display:none;justify-content:center;align-items:center;flex-direction:column;color:#fff;font-family:sans-serif;}"
            + ".error-overlay.visible{display:flex;}"
            + ".error-text{font-size:18px;margin-bottom:20px;text-align:center;padding:20px;}"
            + "</style>"
            + "</head>"
            + "<body>"
            + "<video id=\"video\" autoplay playsinline></video>"
            + "<div class=\"error-overlay\" id=\"errorOverlay\">"
            + "<div class=\"error-text\">Stream unavailable. Retrying...</div>"
            + "</div>"
            + "<script src=\"https://cdn.jsdelivr.net/npm/hls.js@1.5.13\"></script>"
            + "<script>"
            + "var video = document.getElementById('video');"
            + "var errorOverlay = document.getElementById('errorOverlay');"
            + "var src = \"" + escapedUrl + "\";"
            + "var reportedPlaying = false;"
            + "var hls = null;"
            + "function showError() {"
            + "  errorOverlay.className = 'error-overlay visible';"
            + "  if (window.AndroidBridge) {"
            + "    window.AndroidBridge.onVideoError('playback failed');"
            + "  }"
            + "}"
            + "function onPlaying() {"
            + "  reportedPlaying = true;"
            + "  errorOverlay.className = 'error-overlay';"
            + "  if (window.AndroidBridge) {"
            + "    window.AndroidBridge.onVideoPlaying();"
            + "  }"
            + "}"
            + "video.addEventListener('playing', onPlaying);"
            + "video.addEventListener('error', function(e) {"
            + "  if (!reportedPlaying) showError();"
            + "});"
            + "var isHlsSupported = video.canPlayType('application/vnd.apple.mpegurl') !== '';"
            + "if (isHlsSupported) {"
            + "  video.src = src;"
            + "  video.play().catch(function(e){ if (!reportedPlaying) showError(); });"
            + "} else if (window.Hls && Hls.isSupported()) {"
            + "  hls = new Hls({"
            + "    enableWorker: true,"
            + "    lowLatencyMode: true,"
            + "    backbufferLength: 30,"
            + "    maxBufferLength: 60,"
            + "    maxMaxBufferLength: 120,"
            + "    manifestLoadingTimeOut: 10000,"
            + "    manifestLoadingMaxRetry: 3,"
            + "    manifestLoadingRetryDelay: 1000,"
            + "    levelLoadingTimeOut: 10000,"
            + "    levelLoadingMaxRetry: 3,"
            + "    levelLoadingRetryDelay: 1000,"
            + "    fragLoadingTimeOut: 20000,"
            + "    fragLoadingMaxRetry: 3,"
            + "    fragLoadingRetryDelay: 1000,"
            + "    startLevel: -1"
            + "  });"
            + "  hls.loadSource(src);"
            + "  hls.attachMedia(video);"
            + "  hls.on(Hls.Events.MANIFEST_PARSED, function(event, data) {"
            + "    video.play().catch(function(e){ if (!reportedPlaying) showError(); });"
            + "  });"
            + "  hls.on(Hls.Events.ERROR, function(event, data) {"
            + "    if (data.fatal && !reportedPlaying) showError();"
            + "  });"
            + "} else {"
            + "  showError();"
            + "}"
            + "setTimeout(function() {"
            + "  if (!reportedPlaying) showError();"
            + "}, 15000);"
            + "</script></body></html>";
    }

    /**
     * Object exposed to the page as AndroidBridge. Its methods are called on a WebView background
     * thread, so each posts to the UI thread and checks that the activity is still alive.
     */
    private class HtmlPlayerBridge {
        @JavascriptInterface
        public void onVideoError(String message) {
            runOnUiThread(() -> {
                if (!isActivityAlive()) {
                    return;
                }
                Log.w(TAG, "HTML player video error: " + message);
                handleHtmlPlaybackError();
            });
        }

        @JavascriptInterface
        public void onVideoPlaying() {
            runOnUiThread(() -> {
                if (!isActivityAlive()) {
                    return;
                }
                hideLoading();
                // Playing resets the WebView retry budget, so a stream that recovers gets fresh
                // retries for its next failure.
                htmlRetryCount = 0;
                isHtmlRetrying = false;
            });
        }
    }

    /**
     * Reloads the WebView up to MAX_HTML_RETRIES times, 2 s apart, then shows the offline screen.
     * Example: failures one and two schedule reloads and show 1/2 and 2/2; a third failure before
     * any playing event shows the offline screen.
     */
    private void handleHtmlPlaybackError() {
        if (htmlRetryCount < MAX_HTML_RETRIES && !isHtmlRetrying) {
            htmlRetryCount++;
            isHtmlRetrying = true;
            showLoading();
            Toast.makeText(this, "Retrying... (" + htmlRetryCount + "/" + MAX_HTML_RETRIES + ")",
                    Toast.LENGTH_SHORT).show();

            // The delayed reload captures the session and does nothing if another attempt has
            // started. The pending flag is cleared first in every case.
            final int session = playbackSession;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                isHtmlRetrying = false;
                if (session != playbackSession) {
                    return;
                }
                if (usingHtmlFallback) {
                    // A failed YouTube embed is retried as one; the hls.js page takes only M3U.
                    if (isActuallyYouTube(streamUrl)) {
                        playYouTubeViaWebView(streamUrl);
                    } else {
                        playStreamInHtmlPlayer(streamUrl);
                    }
                }
            }, 2000);
        } else {
            showServiceOfflineScreen();
        }
    }

    /**
     * Settings shared by both WebView pages: JavaScript and DOM storage for the players, autoplay
     * without a user gesture, no popup windows, mixed http content allowed under the https base
     * origin, and third-party cookies for embeds. Any exception is logged, and the WebView keeps
     * whatever was set up to that point.
     */
    private void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            settings.setSupportMultipleWindows(false);
            settings.setMediaPlaybackRequiresUserGesture(false);
            // Desktop user agent; the YouTube path overrides it with a mobile one right after this
            // method returns.
            settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) "
                    + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setFitsSystemWindows(true);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } catch (Exception e) {
            Log.w(TAG, "configureWebView failed", e);
        }
    }

    /**
     * Native entry point. It clears WebView state so no pending backup reload runs, shows loading,
     * makes sure ExoPlayer exists and plays. If setupExoPlayer fell back to the WebView, exoPlayer
     * stays null and this method stops.
     */
    private void initializePlayback() {
        usingHtmlFallback = false;
        htmlRetryCount = 0;
        isHtmlRetrying = false;

        if (streamUrl == null || streamUrl.isEmpty() || !isSupportedStream(streamUrl)) {
            showError("Unsupported link.\nSupported streams are M3U/M3U8, MPEG-TS, and YouTube.", true);
            return;
        }

        showLoading();
        setupExoPlayer();
        if (exoPlayer == null) {
            return;
        }
        playStream(streamUrl);
    }

    /**
     * Builds ExoPlayer once; later calls return at once. If construction throws, the WebView
     * backup takes over and exoPlayer stays null, which callers check.
     */
    private void setupExoPlayer() {
        if (exoPlayer != null) {
            return;
        }

        try {
            trackSelector = new DefaultTrackSelector(this);
            applyQualityLimit(getNetworkQualityProfile());
            // Buffer goals: at least 8 s and at most 60 s buffered; playback starts with 1.5 s
            // buffered and resumes after a stall with 8 s. Time thresholds take priority over byte
            // size.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(8_000, 60_000, 1_500, 8_000)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();

            exoPlayer = new ExoPlayer.Builder(this)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .build();

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build();
            // Passing true lets ExoPlayer manage audio focus. Becoming noisy pauses playback when
            // the audio output is unplugged.
            exoPlayer.setAudioAttributes(audioAttributes, true);
            exoPlayer.setHandleAudioBecomingNoisy(true);
        } catch (Throwable error) {
            Log.w(TAG, "ExoPlayer initialization failed", error);
            fallbackToHtmlPlayer();
            return;
        }

        // The built-in controller is off, so taps reach the click listener that toggles the top
        // bar. Keep-screen-on stops the display from sleeping during playback.
        if (playerView != null) {
            playerView.setPlayer(exoPlayer);
            // Disable the built-in controller
            playerView.setUseController(false);
            playerView.setKeepScreenOn(true);
            playerView.setControllerHideOnTouch(false); // Prevent auto-hide
        }

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                lastPlaybackState = state;
                // On READY: TV navigation is hidden, the quality cap is re-applied, the 10 s
                // quality loop restarts and the retry ladder resets. The overlay is hidden at once
                // only if a frame was already shown; otherwise the 3 s safety net is armed.
                if (state == Player.STATE_READY) {
                    setChannelNavigationVisible(false);
                    updateQualityForNetwork();
                    qualityHandler.removeCallbacks(qualityUpdateRunnable);
                    qualityHandler.post(qualityUpdateRunnable);
                    retryCount = 0;
                    isRetrying = false;

                    if (firstVideoFrameRendered) {
                        hideLoading();
                    } else {
                        readyLoadingHandler.removeCallbacks(readyLoadingSafetyNet);
                        readyLoadingHandler.postDelayed(readyLoadingSafetyNet, READY_LOADING_SAFETY_NET_MS);
                    }
                    // The top bar is scheduled to hide 4.5 s after each READY.
                    scheduleHideTopBar();
                } else if (state == Player.STATE_ENDED) {
                    hideLoading();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Both timers are cancelled so neither acts on a failed attempt. The diagnostic is
                // sent only if none was sent for this channel yet.
                firstFrameHandler.removeCallbacks(firstFrameTimeout);
                readyLoadingHandler.removeCallbacks(readyLoadingSafetyNet);
                reportPlaybackDiagnostic("player_error", error);
                handlePlaybackError(error);
            }

            @Override
            public void onRenderedFirstFrame() {
                // The frame callback ends the watchdog and the safety net, and it is the main
                // signal that hides the overlay.
                firstVideoFrameRendered = true;
                firstFrameHandler.removeCallbacks(firstFrameTimeout);
                readyLoadingHandler.removeCallbacks(readyLoadingSafetyNet);
                hideLoading();
                Log.d(TAG, "First video frame rendered successfully");
            }

        });
    }

    /**
     * Picks a cap from the active network. Unknown bandwidth (0 or less) gives 720p at 4 Mbps on
     * cellular and 1080p at 8 Mbps otherwise. Known bandwidth: below 1000 kbps gives 360p at 0.9
     * Mbps, below 5000 gives 720p, below 15000 gives 1080p, anything higher gives 2160p at 25
     * Mbps. Example: 3000 kbps on Wi-Fi gives 1280x720 at 4 000 000 bps. No internet capability
     * gives 360p, and errors give 1080p.
     */
    private QualityProfile getNetworkQualityProfile() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return new QualityProfile(1920, 1080, 8_000_000);
            }

            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return new QualityProfile(640, 360, 900_000);
            }

            boolean cellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            int downstreamKbps = capabilities.getLinkDownstreamBandwidthKbps();

            if (downstreamKbps <= 0) {
                if (cellular) {
                    return new QualityProfile(1280, 720, 4_000_000);
                }
                return new QualityProfile(1920, 1080, 8_000_000);
            }

            if (cellular && downstreamKbps <= 0) {
                return new QualityProfile(640, 360, 900_000);
            }

            if (downstreamKbps < 1000) {
                return new QualityProfile(640, 360, 900_000);
            }
            if (downstreamKbps < 5000) {
                return new QualityProfile(1280, 720, 4_000_000);
            }
            if (downstreamKbps < 15000) {
                return new QualityProfile(1920, 1080, 8_000_000);
            }
            return new QualityProfile(3840, 2160, 25_000_000);
        } catch (Exception e) {
            Log.w(TAG, "Unable to read network quality", e);
            return new QualityProfile(1920, 1080, 8_000_000);
        }
    }

    /**
     * Weak means no internet capability, or a known bandwidth under 1000 kbps. An unknown
     * bandwidth of 0 or less, a missing service or an error counts as not weak.
     */
    private boolean isNetworkWeak() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true;
            }

            int downstreamKbps = capabilities.getLinkDownstreamBandwidthKbps();
            return downstreamKbps > 0 && downstreamKbps < 1000;
        } catch (Exception e) {
            Log.w(TAG, "Unable to check network strength", e);
            return false;
        }
    }

    private void showWeakNetworkPrompt() {
        Log.w(TAG, "Weak network detected during playback");
        Toast.makeText(this, "Network signal is weak. Playback may buffer.", Toast.LENGTH_LONG).show();
        reportPlaybackDiagnostic("weak_network", null);
    }

    /**
     * Builds a newline-separated key=value report, logs it and sends it through ErrorReporter, at
     * most once until navigatePlaylist clears the flag. Query and fragment are removed from the
     * stream URL. The error fields appear only when an ExoPlayer exception is given.
     */
    private void reportPlaybackDiagnostic(String reason, PlaybackException error) {
        if (playbackDiagnosticReported) {
            return;
        }
        playbackDiagnosticReported = true;

        StringBuilder diagnostics = new StringBuilder();
        diagnostics.append("reason=").append(reason).append('\n');
        diagnostics.append("channel=").append(valueOrUnknown(currentChannelName)).append('\n');
        diagnostics.append("stream_url=").append(redactStreamUrl(streamUrl)).append('\n');
        diagnostics.append("device_model=").append(Build.MANUFACTURER).append(' ')
            .append(Build.MODEL).append('\n');
        diagnostics.append("android_sdk=").append(Build.VERSION.SDK_INT).append('\n');
        diagnostics.append("tv_device=").append(isTvDevice()).append('\n');
        diagnostics.append("playback_mode=").append(currentMode).append('\n');
        diagnostics.append("playback_state=").append(lastPlaybackState).append('\n');
        diagnostics.append("retry_count=").append(retryCount).append('\n');
        diagnostics.append("recovery_action=").append(lastRecoveryAction).append('\n');
        diagnostics.append("first_video_frame=").append(firstVideoFrameRendered).append('\n');
        diagnostics.append("decoder=").append(lastDecoderName).append('\n');
        diagnostics.append("video_format=").append(lastVideoFormat).append('\n');
        diagnostics.append("audio_format=").append(lastAudioFormat).append('\n');
        diagnostics.append("network=").append(getNetworkDiagnostic()).append('\n');

        if (error != null) {
            diagnostics.append("error_code=").append(error.errorCode).append('\n');
            diagnostics.append("error_name=").append(error.getErrorCodeName()).append('\n');
            diagnostics.append("error_message=").append(valueOrUnknown(error.getMessage())).append('\n');
        }

        Log.e(TAG, "PLAYBACK_DIAGNOSTIC\n" + diagnostics);
        ErrorReporter.reportPlaybackDiagnostic(this, "Playback failure: " + reason, diagnostics.toString());
    }

    /**
     * One-line summary of the active network's flags and estimated bandwidth. It returns
     * "unavailable" when there are no capabilities, or the exception class name if the lookup
     * throws.
     */
    private String getNetworkDiagnostic() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = connectivityManager == null
                ? null
                : connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (capabilities == null) {
                return "unavailable";
            }
            return "validated=" + capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                + ", internet=" + capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                + ", wifi=" + capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                + ", cellular=" + capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                + ", downstream_kbps=" + capabilities.getLinkDownstreamBandwidthKbps();
        } catch (Exception e) {
            return "check_failed=" + e.getClass().getSimpleName();
        }
    }

    /**
     * Rebuilds the URL from scheme, authority and path only, so the query string and fragment are
     * dropped. Blank input gives "unknown".
     */
    private String redactStreamUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return "unknown";
        }
        try {
            Uri uri = Uri.parse(url);
            return new Uri.Builder()
                .scheme(uri.getScheme())
                .encodedAuthority(uri.getEncodedAuthority())
                .encodedPath(uri.getEncodedPath())
                .build()
                .toString();
        } catch (Exception e) {
            return "redacted_invalid_url";
        }
    }

    private String valueOrUnknown(String value) {
        return value == null || value.trim().isEmpty() ? "unknown" : value;
    }

    /**
     * Merges the cap into the selector's current parameters, leaving its other settings unchanged.
     */
    private void applyQualityLimit(QualityProfile profile) {
        if (trackSelector == null || profile == null) {
            return;
        }
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
        builder.setMaxVideoSize(profile.width, profile.height);
        builder.setMaxVideoBitrate(profile.bitrate);
        trackSelector.setParameters(builder.build());
        Log.d(TAG, "Quality limit: " + profile.width + "x" + profile.height + " at " + profile.bitrate + "bps");
    }

    private void updateQualityForNetwork() {
        if (trackSelector == null) {
            return;
        }
        applyQualityLimit(getNetworkQualityProfile());
    }

    /**
     * Starts a stream in ExoPlayer. YouTube goes to its own player, unsupported links get an error
     * that closes the player on tap, and ExoPlayer is created on demand. Each call starts a new
     * session, resets the frame state and cancels both timers before loading, then arms the
     * watchdog.
     */
    private void playStream(String url) {
        if (isActuallyYouTube(url)) {
            playYouTubeVideoDirect(url);
            return;
        }

        if (!isSupportedStream(url)) {
            showError("Unsupported link.\nSupported streams are M3U/M3U8, MPEG-TS, and YouTube.", true);
            return;
        }

        if (exoPlayer == null) {
            setupExoPlayer();
            if (exoPlayer == null) {
                return;
            }
        }

        playbackSession++;
        switchMode(PlaybackMode.EXO);
        firstVideoFrameRendered = false;
        firstFrameHandler.removeCallbacks(firstFrameTimeout);
        readyLoadingHandler.removeCallbacks(readyLoadingSafetyNet);

        try {
            // Stopping and clearing first drops the previous channel's source before the new one
            // is set.
            exoPlayer.stop();
            exoPlayer.clearMediaItems();

            // Create media item with the stream's MIME type
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(url);
            // The MIME type lets the media source factory choose HLS or progressive loading
            // without relying on the URL extension, which matters for digit-only TS paths.
            String mimeType = getStreamMimeType(url);
            if (mimeType != null && !mimeType.trim().isEmpty()) {
                mediaItemBuilder.setMimeType(mimeType);
            }
            MediaItem mediaItem = mediaItemBuilder.build();
            
            // Configure media source factory
            DefaultMediaSourceFactory mediaSourceFactory;

            // Live streams read directly from the network, not through the cache. MPEG-TS gets 45
            // s connect and 120 s read timeouts plus keep-alive headers; HLS gets 30 s and 60 s.
            // Redirects between http and https are followed.
            if (isM3uStream(url) || isTsStream(url)) {
                boolean isTs = isTsStream(url);
                DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                        .setUserAgent("Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 Chrome/120.0 Mobile Safari/537.36")
                        .setAllowCrossProtocolRedirects(true)
                        .setConnectTimeoutMs(isTs ? 45_000 : 30_000)
                        .setReadTimeoutMs(isTs ? 120_000 : 60_000);

                // Headers for long-lived MPEG-TS connections
                if (isTs) {
                    HashMap<String, String> tsHeaders = new HashMap<>();
                    tsHeaders.put("Accept", "video/mp2t,video/*;q=0.9,*/*;q=0.8");
                    tsHeaders.put("Connection", "keep-alive");
                    dataSourceFactory.setDefaultRequestProperties(tsHeaders);
                }

                mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
                Log.d(TAG, "Using direct upstream for live stream; cache bypassed: " + (isTs ? "MPEG-TS" : "HLS"));
            } else {
                CacheDataSource.Factory cacheDataSourceFactory = CacheManager.buildCacheDataSourceFactory(this);
                mediaSourceFactory = new DefaultMediaSourceFactory(cacheDataSourceFactory);
            }
            
            // Repeat mode is off, so an ended stream stays ended instead of restarting.
            exoPlayer.setMediaSource(mediaSourceFactory.createMediaSource(mediaItem));
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            exoPlayer.prepare();
            exoPlayer.play();
            // The watchdog runs 60 s for MPEG-TS and 18 s otherwise, counted from this call.
            firstFrameHandler.postDelayed(
                firstFrameTimeout,
                isTsStream(url) ? TS_FIRST_FRAME_TIMEOUT_MS : FIRST_FRAME_TIMEOUT_MS
            );
            
            Log.d(TAG, "Playing M3U8 stream: " + url + " (index=" + streamIndex + ")");
        } catch (Exception e) {
            // Setup exceptions end in a tap-to-retry error without going through the retry ladder.
            handlePlaybackFailure("Failed to load stream: " + e.getMessage());
        }
    }

    /**
     * ExoPlayer error ladder. A network error on a weak link first shows a warning. Then up to
     * MAX_RETRIES restarts run 2 s apart, each skipped if a newer attempt has started. Example:
     * errors one to three retry, showing 1/3, 2/3 and 3/3. Error four moves on: M3U goes to the
     * WebView backup; other streams go to the next playlist channel if no frame was shown yet,
     * otherwise to a tap-to-retry error.
     */
    private void handlePlaybackError(PlaybackException error) {
        String errorMsg = getErrorMessage(error);
        Log.e(TAG, "Playback error: " + errorMsg, error);
        
        if (isNetworkPlaybackError(error) && isNetworkWeak()) {
            showWeakNetworkPrompt();
        }

        // If it's actually a YouTube URL that failed, hand it to the YouTube player
        if (isActuallyYouTube(streamUrl)) {
            playYouTubeVideoDirect(streamUrl);
            return;
        }

        if (retryCount < MAX_RETRIES && !isRetrying) {
            retryCount++;
            isRetrying = true;
            showAutomaticRecoveryMessage("Stream unavailable. Retrying automatically... (" + retryCount + "/" + MAX_RETRIES + ")");

            int session = playbackSession;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                isRetrying = false;
                if (session != playbackSession) {
                    return;
                }
                if (exoPlayer != null) {
                    playStream(streamUrl);
                }
            }, 2000);
        } else {
            // Once a frame has been shown, the short-circuit keeps moveToNextChannelAutomatically
            // from running. When that method does run and finds no next channel, its message is
            // replaced by this one.
            if (isM3uStream(streamUrl)) {
                fallbackToHtmlPlayer();
            } else if (firstVideoFrameRendered || !moveToNextChannelAutomatically()) {
                handlePlaybackFailure("This channel is unavailable right now. Tap to retry.");
            }
        }
    }

    private void scheduleAutomaticRecovery(String message) {
        if (isRetrying) {
            return;
        }
        if (retryCount < MAX_RETRIES) {
            retryCount++;
            isRetrying = true;
            lastRecoveryAction = "retry_stream_in_" + (1_500L * retryCount) + "ms";
            showAutomaticRecoveryMessage(message + " (" + retryCount + "/" + MAX_RETRIES + ")");
            int session = playbackSession;
            long delayMs = 1_500L * retryCount;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                isRetrying = false;
                if (session != playbackSession || !isActivityAlive()) {
                    return;
                }
                playStream(streamUrl);
            }, delayMs);
            return;
        }
        if (!firstVideoFrameRendered && moveToNextChannelAutomatically()) {
            return;
        }
        handlePlaybackFailure("This channel is unavailable right now. Tap to retry.");
    }

    /**
     * Shows the loading overlay with recovery text in place of "Loading stream..." and logs the
     * same message.
     */
    private void showAutomaticRecoveryMessage(String message) {
        showLoading();
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(message);
            countdownText.setTextColor(Color.WHITE);
            countdownText.setTextSize(14);
            countdownText.setGravity(Gravity.CENTER);
        }
        Log.w(TAG, message);
    }

    private boolean tryNextStreamAutomatically() {
        while (streamList != null && streamIndex + 1 < streamList.size()) {
            streamIndex++;
            String nextUrl = streamList.get(streamIndex);
            if (isSupportedStream(nextUrl)) {
                streamUrl = nextUrl;
                retryCount = 0;
                isRetrying = false;
                lastRecoveryAction = "try_alternate_stream";
                showAutomaticRecoveryMessage("Trying alternate stream automatically...");
                Log.d(TAG, "Falling back to stream: " + streamUrl + " (index=" + streamIndex + ")");
                playStream(streamUrl);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, after showing an error, when there is no playlist or the current channel is
     * the last one. Otherwise it shows a message and moves one channel forward 1.2 s later,
     * through the normal parental and link checks.
     */
    private boolean moveToNextChannelAutomatically() {
        if (playlist == null || currentPlaylistIndex < 0 || currentPlaylistIndex >= playlist.size() - 1) {
            handlePlaybackFailure("This channel is unavailable right now. Please try another channel.");
            return false;
        }
        showAutomaticRecoveryMessage("Channel unavailable. Loading next channel...");
        new Handler(Looper.getMainLooper()).postDelayed(() -> navigatePlaylist(1), 1_200);
        return true;
    }

    /**
     * These four codes are the ones treated as network failures for the weak-network warning.
     */
    private boolean isNetworkPlaybackError(PlaybackException error) {
        if (error == null) {
            return false;
        }
        switch (error.errorCode) {
            case 1001:
            case 1002:
            case 2001:
            case 2002:
                return true;
            default:
                return false;
        }
    }

    /**
     * Backup route: YouTube goes back to its own player, non-M3U links fail, and M3U links restart
     * in the WebView with both retry ladders reset.
     */
    private void fallbackToHtmlPlayer() {
        if (isActuallyYouTube(streamUrl)) {
            playYouTubeVideoDirect(streamUrl);
            return;
        }

        if (!isM3uStream(streamUrl)) {
            handlePlaybackFailure("Playback failed");
            return;
        }

        htmlRetryCount = 0;
        isHtmlRetrying = false;
        retryCount = 0;
        isRetrying = false;
        Toast.makeText(this, "Switching to backup player...", Toast.LENGTH_SHORT).show();
        playStreamInHtmlPlayer(streamUrl);
    }

    /**
     * Maps a few error codes to fixed texts that are used only for the log. Other codes log the
     * exception message.
     */
    private String getErrorMessage(PlaybackException error) {
        switch (error.errorCode) {
            case 1001:
                return "Network unavailable. Check your connection.";
            case 1002:
                return "Connection timeout. Check your internet.";
            case 4001:
                return "DRM content not supported.";
            case 3001:
            case 3002:
                return "Video format not supported on this device.";
            case 2002:
                return "Invalid stream format.";
            default:
                return "Playback error: " + error.getMessage();
        }
    }

    private void handlePlaybackFailure(String message) {
        hideLoading();
        showError(message, false);
    }

    /**
     * Final WebView failure screen. It clears backup state so no pending reload runs and shows the
     * overlay with no spinner; a tap on the text hides it and retries from scratch. The top bar is
     * made visible directly, without its fade.
     */
    private void showServiceOfflineScreen() {
        usingHtmlFallback = false;
        htmlRetryCount = 0;
        isHtmlRetrying = false;

        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.setBackgroundColor(0xE6000000);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText("This channel is currently offline.\nTap to retry");
            countdownText.setTextColor(Color.WHITE);
            countdownText.setTextSize(14);
            countdownText.setGravity(Gravity.CENTER);
            countdownText.setOnClickListener(v -> {
                hideLoading();
                retryCurrentStream();
            });
        }
        if (playerTopBar != null) {
            playerTopBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * direction is -1 or +1 (larger past skipped links); moves past either end are ignored without
     * wrapping. Index, URL and per-channel state change only after the parental lock and link
     * checks pass. A locked next channel shows the PIN dialog, and the right PIN completes the move
     * to it. An unsupported link is skipped for the channel beyond it, again subject to the lock.
     */
    private void navigatePlaylist(int direction) {
        navigatePlaylist(direction, false);
    }

    /**
     * pinAccepted is true only on the call made after a correct PIN, so that call skips the lock
     * check for the same target.
     */
    private void navigatePlaylist(int direction, boolean pinAccepted) {
        if (playlist == null || playlist.isEmpty() || currentPlaylistIndex < 0) {
            return;
        }
        // The TV buttons are revealed on every attempt, even one that stops at an edge of the
        // list.
        setChannelNavigationVisible(true);

        // Example: index 0 with direction -1 gives -1 and returns. With 5 channels, index 4 with
        // +1 gives 5 and returns as well.
        int nextIndex = currentPlaylistIndex + direction;
        if (nextIndex < 0 || nextIndex >= playlist.size()) {
            return;
        }

        Channel nextChannel = playlist.get(nextIndex);
        if (nextChannel == null || nextChannel.getUrl() == null) {
            return;
        }
        
        // Parental Control Check for Next Channel
        ParentalControlManager parentalManager = new ParentalControlManager(this);
        String nextCategory = nextChannel.getGroup();
        if (!pinAccepted && parentalManager.isEnabled() && nextCategory != null && parentalManager.isCategoryLocked(nextCategory)) {
            showParentalPinDialog(nextCategory, () -> navigatePlaylist(direction, true));
            return;
        }
        String nextUrl = nextChannel.getUrl();
        // Skipping recurses with one more step in the same direction from the unchanged current
        // index; for example +1 becomes +2, so the channel after the unsupported one is tried. The
        // recursion ends at a list edge.
        if (!isSupportedStream(nextUrl) && !isActuallyYouTube(nextUrl)) {
            Toast.makeText(this, "Unsupported channel link, skipping.", Toast.LENGTH_SHORT).show();
            navigatePlaylist(direction + Integer.signum(direction));
            return;
        }

        // All per-channel state switches together: diagnostics may be sent again, the retry ladder
        // restarts, and presence, title, recents and the shared playlist index follow the new
        // channel.
        currentPlaylistIndex = nextIndex;
        streamUrl = nextUrl;
        playbackDiagnosticReported = false;
        retryCount = 0;
        lastRecoveryAction = "none";
        isRetrying = false;
        currentChannelName = nextChannel.getTitle();
        currentChannelCategory = nextChannel.getGroup();
        currentChannelLogo = nextChannel.getLogo();
        updatePlaybackPresence(true);

        TextView channelNameView = findViewById(R.id.player_channel_name);
        if (channelNameView != null && currentChannelName != null) {
            channelNameView.setText(currentChannelName);
        }
        new RecentWatchManager(this).addRecent(
            currentChannelName,
            streamUrl,
            "channel",
            currentChannelLogo
        );

        // Publishes this copy and the new index back to the shared holder.
        ChannelPlaylistHolder.setPlaylist(playlist, currentPlaylistIndex);
        updatePlaybackNavigationState();

        // The overlay and "Loading next channel..." text appear at once, before
        // playlistResumeRunnable starts playback.
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.setBackgroundColor(0xCC000000);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText("Loading next channel...");
            countdownText.setTextColor(Color.WHITE);
            countdownText.setTextSize(14);
            countdownText.setGravity(Gravity.CENTER);
        }

        setTopBarVisible(true);
        hideHandler.removeCallbacks(playlistResumeRunnable);
        hideHandler.postDelayed(playlistResumeRunnable, 220);
    }

    /**
     * Buttons are disabled and dimmed at the ends. Example: with 3 channels at index 0, prev is
     * off and next is on. With an empty list and index -1, both are off.
     */
    private void updatePlaybackNavigationState() {
        if (playerPrevBtn != null) {
            boolean hasPrevious = playlist != null && currentPlaylistIndex > 0;
            playerPrevBtn.setEnabled(hasPrevious);
            playerPrevBtn.setAlpha(hasPrevious ? 1f : 0.4f);
        }
        if (playerNextBtn != null) {
            boolean hasNext = playlist != null && currentPlaylistIndex < (playlist.size() - 1);
            playerNextBtn.setEnabled(hasNext);
            playerNextBtn.setAlpha(hasNext ? 1f : 0.4f);
        }
    }

    /**
     * Only TV devices show the overlay buttons. Each call cancels the pending hide, and each show
     * restarts the 2 s timer.
     */
    private void setChannelNavigationVisible(boolean visible) {
        if (!isTvDevice()) {
            return;
        }
        hideHandler.removeCallbacks(hideChannelNavigationRunnable);
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (playerPrevBtn != null) {
            playerPrevBtn.setVisibility(visibility);
        }
        if (playerNextBtn != null) {
            playerNextBtn.setVisibility(visibility);
        }
        if (visible) {
            hideHandler.postDelayed(hideChannelNavigationRunnable, CHANNEL_NAV_HIDE_DELAY_MS);
        }
    }

    /**
     * Focus moves only to an enabled button, so at a list edge focus stays where it was.
     */
    private void focusNavigationButton(boolean next) {
        View target = next ? playerNextBtn : playerPrevBtn;
        if (target != null && target.isEnabled()) {
            target.setFocusable(true);
            target.requestFocus();
        }
    }

    /**
     * Handles key-down events from remotes; key-up events and unlisted keys return false and
     * continue normally. Channel changes ignore auto-repeat, so holding a key moves only one
     * channel. Up and down reveal the bar and move focus. Center or enter activates the focused
     * button, or else toggles the bar. Back closes the player.
     */
    private boolean handleTvKey(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (event.getRepeatCount() > 0) return true;
                setChannelNavigationVisible(true);
                setTopBarVisible(true);
                navigatePlaylist(-1);
                focusNavigationButton(false);
                return true;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (event.getRepeatCount() > 0) return true;
                setChannelNavigationVisible(true);
                setTopBarVisible(true);
                navigatePlaylist(1);
                focusNavigationButton(true);
                return true;

            case KeyEvent.KEYCODE_DPAD_UP:
                setTopBarVisible(true);
                focusNavigationButton(false);
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                setTopBarVisible(true);
                focusNavigationButton(true);
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                 if (event.getRepeatCount() > 0) return true;
                 setChannelNavigationVisible(true);
                 setTopBarVisible(true);
                 navigatePlaylist(1);
                 focusNavigationButton(true);
                 return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                 if (event.getRepeatCount() > 0) return true;
                 setChannelNavigationVisible(true);
                 setTopBarVisible(true);
                 navigatePlaylist(-1);
                 focusNavigationButton(false);
                 return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                setChannelNavigationVisible(true);
                if (playerPrevBtn != null && playerPrevBtn.hasFocus()) {
                    navigatePlaylist(-1);
                    return true;
                }
                if (playerNextBtn != null && playerNextBtn.hasFocus()) {
                    navigatePlaylist(1);
                    return true;
                }
                toggleTopBar();
                return true;

            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            default:
                return false;
        }
    }

    /**
     * Leaves the WebView backup for ExoPlayer on request. Only M3U links qualify, and both retry
     * ladders restart.
     */
    private void forceExoPlayerMode() {
        if (streamUrl == null || streamUrl.isEmpty() || !isM3uStream(streamUrl)) {
            Toast.makeText(this, "Native player isn't available for this link.", Toast.LENGTH_SHORT).show();
            return;
        }
        usingHtmlFallback = false;
        retryCount = 0;
        isRetrying = false;
        htmlRetryCount = 0;
        isHtmlRetrying = false;
        initializePlayback();
    }

    /**
     * Counts down once per second on countdownHandler, then hides the overlay and starts playback
     * through retryCurrentStream. Example: 3 shows 3s, 2s and 1s, and playback starts about 3 s
     * later. Without the countdown text or handler, playback starts at once.
     */
    private void startCountdown(int seconds) {
        if (countdownText == null || countdownHandler == null) {
            retryCurrentStream();
            return;
        }
        countdownText.setVisibility(View.VISIBLE);
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        // Clears everything pending on countdownHandler, so a second countdown cannot run beside
        // the first.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.post(new Runnable() {
            int sec = seconds;
            @Override
            public void run() {
                if (sec > 0) {
                    countdownText.setText("Starting in " + sec + "s");
                    sec--;
                    countdownHandler.postDelayed(this, 1000);
                } else {
                    countdownText.setVisibility(View.GONE);
                    if (loadingOverlay != null) {
                        loadingOverlay.setVisibility(View.GONE);
                    }
                    retryCurrentStream();
                }
            }
        });
    }

    private void showLoading() {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.setBackgroundColor(0xCC000000);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText("Loading stream...");
            countdownText.setTextColor(Color.WHITE);
            countdownText.setTextSize(14);
            countdownText.setGravity(Gravity.CENTER);
        }
    }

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
     * Error overlay that stays until tapped. With finishOnClick true, a tap closes the player;
     * otherwise it hides the overlay and retries the stream with fresh budgets. The top bar is
     * shown so back and the channel buttons stay reachable.
     */
    private void showError(String msg, boolean finishOnClick) {
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
            loadingOverlay.setBackgroundColor(0xE6000000);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        if (countdownText != null) {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(msg);
            countdownText.setTextColor(Color.WHITE);
            countdownText.setTextSize(14);
            countdownText.setGravity(Gravity.CENTER);
            countdownText.setOnClickListener(v -> {
                if (finishOnClick) {
                    finish();
                } else {
                    hideLoading();
                    retryCurrentStream();
                }
            });
        }
        setTopBarVisible(true);
    }

    /**
     * Blocking access dialog: Subscribe opens the plan screen and closes the player, Exit closes
     * it, and back cannot dismiss it. If the dialog cannot be shown, the player closes.
     */
    private void showSubscriptionExpiredDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Access Restricted");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Subscribe", (dialog, which) -> {
            startActivity(new Intent(this, ChoosePlanActivity.class));
            finish();
        });
        builder.setNegativeButton("Exit", (dialog, which) -> finish());
        try {
            builder.show();
        } catch (Exception e) {
            Log.w(TAG, "Failed to show subscription dialog", e);
            finish();
        }
    }

    /**
     * Showing always restarts the fade-in and the 4.5 s auto-hide. Hiding does nothing when the
     * bar is already gone. It also cancels the pending hide, hides the TV prev/next buttons with
     * the bar and resets alpha and offset at the end so the next show starts from neutral values.
     */
    private void setTopBarVisible(boolean visible) {
        if (playerTopBar == null) {
            return;
        }
        if (visible) {
            playerTopBar.setVisibility(View.VISIBLE);
            playerTopBar.setAlpha(0f);
            playerTopBar.setTranslationY(-18f);
            playerTopBar.animate().alpha(1f).translationY(0f).setDuration(180).start();
            scheduleHideTopBar();
        } else {
            if (playerTopBar.getVisibility() != View.VISIBLE) {
                return;
            }
            hideHandler.removeCallbacks(hideTopBarRunnable);
            setChannelNavigationVisible(false);
            playerTopBar.animate()
                    .alpha(0f)
                    .translationY(-18f)
                    .setDuration(180)
                    .withEndAction(() -> {
                        if (playerTopBar != null) {
                            playerTopBar.setVisibility(View.GONE);
                            playerTopBar.setAlpha(1f);
                            playerTopBar.setTranslationY(0f);
                        }
                    })
                    .start();
        }
    }

    /**
     * A bar that is visible but nearly transparent counts as hidden, so a tap shows it again.
     */
    private void toggleTopBar() {
        if (playerTopBar == null) {
            return;
        }
        boolean isVisible = playerTopBar.getVisibility() == View.VISIBLE && playerTopBar.getAlpha() > 0.05f;
        if (isVisible) {
            setTopBarVisible(false);
        } else {
            setTopBarVisible(true);
        }
        setFullscreenMode(true);
    }

    /**
     * Restarts the 4.5 s auto-hide, replacing any pending one.
     */
    private void scheduleHideTopBar() {
        if (playerTopBar == null) {
            return;
        }
        hideHandler.removeCallbacks(hideTopBarRunnable);
        hideHandler.postDelayed(hideTopBarRunnable, 4500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullscreenMode(true);
        // An expiry detected while paused stops playback instead of resuming it.
        if (playbackAccessRevoked || (authManager != null && authManager.isTrialGranted() && authManager.isTrialExpired())) {
            stopPlaybackForExpiredTrial();
            return;
        }
        // onPause reported the device idle and cancelled the heartbeat; playback resumes below.
        if (currentMode != PlaybackMode.NONE) {
            updatePlaybackPresence(true);
        }
        // Each mode resumes only its own surface; NONE does nothing.
        switch (currentMode) {
            case EXO:
                if (exoPlayer != null && !exoPlayer.isPlaying()) {
                    exoPlayer.play();
                }
                break;
            case YOUTUBE:
                if (currentYouTubePlayer != null) {
                    try {
                        // The YouTube resume waits 150 ms on hideHandler, so onDestroy's clearing
                        // of that handler also cancels it.
                        hideHandler.postDelayed(() -> {
                            try {
                                currentYouTubePlayer.play();
                            } catch (Exception e) {
                                Log.w(TAG, "Failed to resume YouTube player", e);
                            }
                        }, 150);
                    } catch (Exception e) {
                        Log.w(TAG, "Failed to schedule YouTube resume", e);
                    }
                }
                break;
            case HTML:
                if (htmlPlayerWebView != null) {
                    htmlPlayerWebView.onResume();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaving the screen reports the device idle, which also cancels the heartbeat, and pauses all
     * three surfaces whatever the mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        updatePlaybackPresence(false);
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
        if (currentYouTubePlayer != null) {
            try {
                currentYouTubePlayer.pause();
            } catch (Exception e) {
                Log.w(TAG, "Failed to pause YouTube player", e);
            }
        }
        if (htmlPlayerWebView != null) {
            htmlPlayerWebView.onPause();
        }
    }

    /**
     * ExoPlayer is paused again on stop, but the instance is kept for a return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    /**
     * Timers are cancelled before the releases, so no delayed retry, watchdog or loop touches a
     * released player. An idle presence report is sent after the heartbeat is removed. ExoPlayer
     * is set to null after release, so any later check sees no player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        playbackPresenceHandler.removeCallbacksAndMessages(null);
        updatePlaybackPresence(false);

        firstFrameHandler.removeCallbacks(firstFrameTimeout);
        readyLoadingHandler.removeCallbacksAndMessages(null);
        qualityHandler.removeCallbacksAndMessages(null);
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.removeCallbacks(trialExpiryRunnable);
        }
        hideHandler.removeCallbacksAndMessages(null);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        // Call YouTube player release if YouTubePlayerView exists
        if (youtubePlayerView != null) {
            youtubePlayerView.release();
        }
        currentYouTubePlayer = null;
        // The WebView is blanked and its bridge removed, so the page can no longer call into this
        // activity.
        if (htmlPlayerWebView != null) {
            stopHtmlPlayerPlayback();
            htmlPlayerWebView.removeJavascriptInterface("AndroidBridge");
        }
    }
    
    /**
     * Both key entry points use handleTvKey. dispatchKeyEvent sees events first and consumes the
     * ones it handles, so onKeyDown is reached only for keys it left alone, and checks them again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (handleTvKey(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (handleTvKey(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
