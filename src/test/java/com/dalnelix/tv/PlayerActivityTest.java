/*
 * Starts PlayerActivity with the intents the app's screens send, after signing a user in on a
 * fresh stub backend. Each test then checks which URL the ExoPlayer holds, which dialog or message
 * appears, what the server recorded, and how the YouTube and HTML players are driven. start waits
 * for either the player overlay or a dialog, since the activity first refreshes the subscription
 * from the server. click advances the looper 300 ms to cover the delay before a chosen channel
 * plays. The YouTube tests fire network callbacks and bridge events by hand, because Robolectric's
 * WebView runs no page.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** PlayerActivity against the stub backend, started as the app's screens start it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The account signIn registers and verifies; the server's setPlan and expireTrial hooks find
     * it by this address.
     */
    private static final String EMAIL = "viewer@example.com";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Must follow TestBackend.start, because signIn talks to the server the app was just
        // pointed at and waits for the subscription refresh to succeed.
        TestBackend.signIn(EMAIL);
    }

    @Test
    public void freeChannelPlaysTheStubsHlsStreamAndReportsPresence() {
        String url = stream("dalnelix-news");
        PlayerActivity a = start(channel("Dalnelix News", url));
        // The manifest is the HLS playlist the stub served to the player.
        TestBackend.await(() -> playing(a, url) && player(a).getCurrentManifest() != null);
        // Presence reports are kept in arrival order, so the last one reflects the current playing
        // state.
        Map<String, Object> report = last(server.presenceReports());
        assertEquals("Dalnelix News", report.get("channel_name"));
        assertEquals(true, report.get("is_playing"));
        // Read from the same preferences file and key the activity writes, so a change to either
        // name breaks this check.
        assertEquals(url, a.getSharedPreferences("ambs_prefs", Context.MODE_PRIVATE).getString("last_channel_url", null));
    }

    @Test
    public void premiumChannelPlaysTheUrlTheServerAuthorised() {
        // Sets a paid plan that expires 30 days from now as an ISO instant, so the server grants
        // this user the subscription channel.
        server.setPlan(EMAIL, "premium", Instant.now().plus(Duration.ofDays(30)).toString());
        // The premium intent carries no stream URL, so the playing check can only pass if the URL
        // came from the server's answer for channel 201.
        PlayerActivity a = start(premium("Sports Arena 1", "201"));
        TestBackend.await(() -> playing(a, stream("sports-arena-1")));
    }

    @Test
    public void premiumChannelIsRefusedWhenTheServerRefuses() {
        // Ends the trial now; with no paid plan the user has no access, and the playback route
        // refuses with the text the dialog must show verbatim.
        server.expireTrial(EMAIL);
        start(premium("Sports Arena 1", "201"));
        assertDialog("This is a premium channel. Please subscribe to access it.");
    }

    @Test
    public void premiumChannelIsRefusedWhenTheServerCannotBeReached() throws Exception {
        int port;
        // Binding to port 0 takes a free port; closing it at once leaves nothing listening there,
        // so the client's call fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        RetrofitClient.setBaseUrl("http://127.0.0.1:" + port + "/api/");
        start(premium("Sports Arena 1", "201"));
        assertDialog("Unable to verify channel access. Please try again.");
    }

    @Test
    public void basicPlanIsRefusedOnATv() {
        server.setPlan(EMAIL, "basic", Instant.now().plus(Duration.ofDays(30)).toString());
        // FEATURE_LEANBACK is how the device is made to look like a TV here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        start(channel("Dalnelix News", stream("dalnelix-news")));
        assertDialog("Your Basic plan is for phone playback only. Upgrade to Premium to watch on a TV or Android box.");
    }

    @Test
    public void expiredTrialStopsPlayback() {
        server.expireTrial(EMAIL);
        PlayerActivity a = start(channel("Dalnelix News", stream("dalnelix-news")));
        assertDialog("Your free trial has expired. Please subscribe to continue watching.");
        // No media item may be queued when the trial has ended.
        assertEquals(0, player(a).getMediaItemCount());
    }

    @Test
    public void nextAndPrevWalkTheCategoryAndALockedChannelPlaysAfterItsPin() {
        // Locks the "Adult" category behind PIN 2468 before the activity starts, so the third
        // channel below asks for the PIN.
        ParentalControlManager parental = new ParentalControlManager(RuntimeEnvironment.getApplication());
        parental.setPin("2468");
        parental.lockCategory("Adult");
        parental.setEnabled(true);
        // Index 1 matches the channel_index extra below, so prev lands on index 0 and next from
        // index 1 reaches the locked channel.
        ChannelPlaylistHolder.setPlaylist(Arrays.asList(new Channel("Dalnelix News", stream("dalnelix-news"), "News", ""),
                new Channel("World Report", stream("world-report"), "News", ""),
                new Channel("After Hours", stream("after-hours"), "Adult", "")), 1);
        // As ChannelsActivity starts its second channel.
        PlayerActivity a = start(channel("World Report", stream("world-report")).putExtra("channel_index", 1));
        TestBackend.await(() -> playing(a, stream("world-report")));
        click(a, R.id.player_prev_btn);
        TestBackend.await(() -> playing(a, stream("dalnelix-news")));
        click(a, R.id.player_next_btn);
        TestBackend.await(() -> playing(a, stream("world-report")));
        click(a, R.id.player_next_btn);
        // The third next hits the locked channel, so the latest dialog is the PIN prompt, not a
        // playback error.
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) pin.findViewById(android.R.id.message)).getText().toString().contains("(Adult) is locked"));
        ((EditText) find(pin.getWindow().getDecorView(), EditText.class)).setText("2468");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Covers the delayed start of the chosen channel once the correct PIN is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestBackend.await(() -> playing(a, stream("after-hours")));
    }

    @Test
    public void afterAFailureTheAutomaticMoveSkipsAnUnsupportedLink() {
        String closed = server.baseUrl() + "hls/closed/live.ts";
        // The playlist runs from a URL expected to fail, past a match page the player cannot play,
        // to a playable stream; the test passes only if the page is skipped.
        ChannelPlaylistHolder.setPlaylist(Arrays.asList(new Channel("Closed", closed, "News", ""),
                new Channel("Match page", server.baseUrl() + "matches/2", "News", ""),
                new Channel("World Report", stream("world-report"), "News", "")), 0);
        PlayerActivity a = start(channel("Closed", closed).putExtra("channel_index", 0));
        // The MPEG-TS stream is retried 2 s apart before the player moves on.
        TestBackend.await(() -> {
            // One simulated second per pass lets the 2 s retry delays elapse between real-time
            // await checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return playing(a, stream("world-report"));
        });
    }

    @Test
    public void aTapShowsTheTopBarAgainAfterItHid() {
        PlayerActivity a = start(channel("Dalnelix News", stream("dalnelix-news")));
        // The first tap hides the top bar and the second shows it again; the checks depend on this
        // order.
        click(a, R.id.player_view);
        assertEquals(View.GONE, a.findViewById(R.id.player_top_bar).getVisibility());
        click(a, R.id.player_view);
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_top_bar).getVisibility());
    }

    @Test
    public void missingOrUnsupportedLinksAreTold() {
        // A null URL must show its message in countdown_text rather than open a player.
        PlayerActivity none = start(channel("Nothing", null));
        assertEquals("No stream URL provided", message(none));
        PlayerActivity page = start(channel("Match page", server.baseUrl() + "matches/2"));
        // A match page is neither a playlist, TS nor YouTube, so it gets the unsupported-link
        // text.
        assertEquals("Unsupported link.\nSupported streams are M3U/M3U8, MPEG-TS, and YouTube.", message(page));
    }

    @Test
    public void youTubeShortLinkHandsItsVideoIdToTheYouTubePlayer() {
        PlayerActivity a = start(channel("Clip", "https://youtu.be/dQw4w9WgXcQ"));
        // The player view waits for the network before it loads YouTube's page.
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // Every registered network callback is told a network is available, since the YouTube view
        // waits for this before it loads its page.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        WebView web = (WebView) find(a.findViewById(R.id.youtube_player_view), WebView.class);
        // The bridge appears only after the page is loaded, so it is awaited before it is used.
        TestBackend.await(() -> shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") != null);
        // As YouTube's page reports itself ready; the player's first call then loads the video.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        // One task at a time: play() follows loadVideo() at once and would hide it.
        for (int i = 0; i < 20 && !String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("loadVideo"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The video id is taken from the short link's path, and start time 0.0 is passed along
        // with it.
        assertEquals("javascript:loadVideo('dQw4w9WgXcQ',0.0)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void youTubeReadyOrErrorAfterMovingOnLeavesTheNextChannelPlaying() {
        String clip = "https://youtu.be/dQw4w9WgXcQ";
        ChannelPlaylistHolder.setPlaylist(Arrays.asList(new Channel("Clip", clip, "News", ""),
                new Channel("World Report", stream("world-report"), "News", "")), 0);
        PlayerActivity a = start(channel("Clip", clip).putExtra("channel_index", 0));
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        WebView web = (WebView) find(a.findViewById(R.id.youtube_player_view), WebView.class);
        TestBackend.await(() -> shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") != null);
        // The user moves on before YouTube's page reports itself ready.
        click(a, R.id.player_next_btn);
        TestBackend.await(() -> playing(a, stream("world-report")));
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        bridge.sendError("2");
        // Drains every queued task so any reaction to the late events has already run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // No javascript: call may follow the late ready, so the abandoned clip is never started.
        assertFalse(String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.html_player_webview).getVisibility());
    }

    @Test
    public void youTubeLinkWithoutAVideoIdOpensItsNoCookiePage() {
        PlayerActivity a = start(channel("Channel", "https://www.youtube.com/@dalnelix/live"));
        // A YouTube link without a video id goes to the HTML player through loadDataWithBaseURL,
        // which is awaited.
        TestBackend.await(() -> shadowOf((WebView) a.findViewById(R.id.html_player_webview)).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf((WebView) a.findViewById(R.id.html_player_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("src=\"https://www.youtube-nocookie.com/@dalnelix/live\""));
    }

    @Test
    public void youTubeLinkWithoutAVideoIdHasNoEmbedAddress() {
        // The HTML player's YouTube page is built from these; a channel page names no video.
        assertNull(YouTubeHelper.getEmbedUrl("https://www.youtube.com/@dalnelix/live"));
        assertNull(YouTubeHelper.getNoCookieEmbedUrl("https://www.youtube.com/@dalnelix/live"));
    }

    @Test
    public void failingM3uFallsBackToTheHtmlPlayerAndIsReported() {
        // The stub's M3U channel list is no HLS playlist, so ExoPlayer fails on it every time.
        String url = server.playlistUrl();
        PlayerActivity a = start(channel("Playlist", url));
        WebView web = a.findViewById(R.id.html_player_webview);
        TestBackend.await(() -> {
            // The player retries 2 s apart before it falls back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(web).getLastLoadDataWithBaseURL() != null;
        });
        // The HTML page must embed the original URL as its JavaScript src variable.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("var src = \"" + url + "\";"));
        assertEquals("Switching to backup player...", ShadowToast.getTextOfLatestToast());
        // The first failure was reported once, as a playback diagnostic.
        TestBackend.await(() -> !server.errorLog().isEmpty());
        assertEquals("Playback failure: player_error", server.errorLog().get(0).get("message"));
    }

    // ---------------------------------------------------------------- helpers

    private String stream(String name) {
        // All HLS test streams follow this path pattern on the stub server.
        return server.baseUrl() + "hls/" + name + "/index.m3u8";
    }

    private static Intent channel(String name, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("stream_url", url).putExtra("channel_name", name);
    }

    /** As ChannelsActivity sends a subscription category's channel; the URL comes from the server. */
    private static Intent premium(String name, String id) {
        // A null stream URL with a channel id and subscription access makes the activity ask the
        // server for the URL.
        return channel(name, null).putExtra("channel_id", id).putExtra("category_access_type", "subscription");
    }

    private static PlayerActivity start(Intent intent) {
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Waits for the subscription refresh, which opens the player.
        TestBackend.await(() -> a.findViewById(R.id.overlay) != null || ShadowDialog.getLatestDialog() != null);
        return a;
    }

    /** The player starts a chosen channel 220 ms after the tap. */
    private static void click(PlayerActivity a, int id) {
        a.findViewById(id).performClick();
        // 300 ms is more than the 220 ms start delay, so the chosen channel has been started when
        // click returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Player player(PlayerActivity a) {
        StyledPlayerView v = a.findViewById(R.id.player_view);
        // Null while the player view is absent, so playing can be polled before the screen is
        // built.
        return v == null ? null : v.getPlayer();
    }

    private static boolean playing(PlayerActivity a, String url) {
        Player p = player(a);
        // Compares the whole URL, so a different variant or query string does not count as
        // playing.
        return p != null && p.getCurrentMediaItem() != null && url.equals(p.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    private static String message(PlayerActivity a) {
        return ((TextView) a.findViewById(R.id.countdown_text)).getText().toString();
    }

    private static void assertDialog(String message) {
        // Waits for an AlertDialog specifically, since another dialog type shown first has no
        // message view to read.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(message, text.getText().toString());
    }

    private static Map<String, Object> last(List<Map<String, Object>> list) {
        // An empty list fails as an assertion instead of an index exception.
        assertFalse(list.isEmpty());
        return list.get(list.size() - 1);
    }

    /**
     * Depth-first search in child order; the first view of the given type wins.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
