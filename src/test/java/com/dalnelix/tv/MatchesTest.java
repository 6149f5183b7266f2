/*
 * Drives the upcoming-matches list, its alert button and the match player under Robolectric,
 * against a backend that setUp restarts for each test through TestBackend.start. The list tests
 * read row texts and check which activity each Watch tap starts, and with which extra. The alert
 * test counts the posted notifications and checks the one a tap adds. The player tests check the
 * stream URL the ExoPlayer holds, the language switch, and the connection-lost text once the
 * server is stopped. Every asynchronous result is awaited with TestBackend.await, which idles the
 * main looper until the condition holds or ten seconds pass.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The matches screen and the match player against the stub's matches and match pages. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    /**
     * Replaced before each test; its baseUrl builds every expected stream and match-page URL, so
     * the assertions follow whatever address this server got.
     */
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void listShowsTheStubsMatchesAndWatchOpensTheRightPlayer() {
        UpcomingMatchesActivity a = Robolectric.buildActivity(UpcomingMatchesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.matchesRecycler);
        // RecyclerView binds rows only during layout, so findViewHolderForAdapterPosition stays
        // null until the five items have arrived and row 1 has been laid out.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(1) != null);
        View brazil = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Brazil", text(brazil, R.id.homeName));
        assertEquals("LIVE", text(brazil, R.id.matchSub));

        // Match 1 carries a direct stream; match 2 only its page.
        brazil.findViewById(R.id.watchBtn).performClick();
        // getNextStartedActivity hands back started intents one at a time, so each click is read
        // straight after it, before the next click.
        Intent direct = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals(server.baseUrl() + "hls/match-1/en/index.m3u8", direct.getStringExtra("stream_url"));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.watchBtn).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(MatchPlayerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "matches/2", page.getStringExtra(MatchPlayerActivity.EXTRA_MATCH_URL));
        // Row 4 is not bound until it is scrolled into view, hence the await before reading its
        // holder.
        list.scrollToPosition(4);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(4) != null);
        assertEquals("FINISHED", text(list.findViewHolderForAdapterPosition(4).itemView, R.id.matchSub));
    }

    @Test
    public void alertButtonPostsTheMatchNotification() {
        // Granted before the activity starts, because the list's first refresh already posts an
        // alert.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        UpcomingMatchesActivity a = Robolectric.buildActivity(UpcomingMatchesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.matchesRecycler);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The refresh itself alerts the first live match once.
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The refresh accounts for this one notification; the tap below adds the second, which is
        // why the count then expects 2.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.notifyBtn).performClick();
        assertEquals("Live match alert sent.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        // Two notifications are present, so the alert is picked by its title rather than by its
        // position in the list.
        Notification alert = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "Germany vs Paraguay".equals(shadowOf(n).getContentTitle().toString())).findFirst().get();
        // Its match page opens in the match player.
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(MatchPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.baseUrl() + "matches/2", open.getStringExtra(MatchPlayerActivity.EXTRA_MATCH_URL));
    }

    @Test
    public void matchPlayerPlaysThePagesFirstStreamAndSwitchesLanguage() {
        Intent i = new Intent(app, MatchPlayerActivity.class).putExtra(MatchPlayerActivity.EXTRA_MATCH_URL, server.baseUrl() + "matches/2");
        MatchPlayerActivity a = Robolectric.buildActivity(MatchPlayerActivity.class, i).setup().get();
        Player player = ((StyledPlayerView) a.findViewById(R.id.match_player_view)).getPlayer();
        // Both conditions are needed: the media item is set at once, but a non-null manifest shows
        // the English playlist was actually fetched before the switch.
        TestBackend.await(() -> uri(player).endsWith("/hls/match-2/en/index.m3u8") && player.getCurrentManifest() != null);
        a.findViewById(R.id.language_picker_btn).performClick();
        assertEquals("Switching to: French", ShadowToast.getTextOfLatestToast());
        // Checked straight after the click, so the new media item must be set within the click
        // handling, with no looper run in between.
        assertEquals(server.baseUrl() + "hls/match-2/fr/index.m3u8", uri(player));
    }

    @Test
    public void matchPlayerShowsTheConnectionLossOnceEveryVariantHasFailed() {
        Intent i = new Intent(app, MatchPlayerActivity.class).putExtra(MatchPlayerActivity.EXTRA_MATCH_URL, server.baseUrl() + "matches/2");
        MatchPlayerActivity a = Robolectric.buildActivity(MatchPlayerActivity.class, i).setup().get();
        Player player = ((StyledPlayerView) a.findViewById(R.id.match_player_view)).getPlayer();
        TestBackend.await(() -> player.getCurrentManifest() != null);
        server.stop(); // the network drops
        // Each pass moves the clock 1 s and await then idles the looper, so the 2 s retry delays
        // elapse while the ten-second real-time limit applies to the whole loop.
        TestBackend.await(() -> {
            // Each variant is reloaded 2 s apart before the next one is tried.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return text(a.getWindow().getDecorView(), R.id.match_loading_text).startsWith("Connection lost");
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String uri(Player p) {
        // Gives "" when no item is loaded, so an endsWith check on it is simply false instead of
        // throwing.
        return p.getCurrentMediaItem() == null ? "" : p.getCurrentMediaItem().localConfiguration.uri.toString();
    }
}
