/*
 * Checks that PlayerRedesignActivity shows the channel's name and category and hands its stream to
 * PlayerActivity unchanged. It also checks that PlaylistsActivity's ExoPlayer loads the stub's HLS
 * stream and that what it fetches lands in CacheManager's cache. A fresh backend is started before
 * each test.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The channel preview and the ExoPlayer-only player in PlaylistsActivity. */
@RunWith(RobolectricTestRunner.class)
public class PreviewAndDiagnosticPlayerTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void previewShowsTheChannelAndOpensTheFullPlayer() {
        String url = server.baseUrl() + "hls/music-hits/index.m3u8";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerRedesignActivity.class)
                .putExtra("channel_name", "Music Hits").putExtra("channel_category", "Music").putExtra("stream_url", url);
        PlayerRedesignActivity a = Robolectric.buildActivity(PlayerRedesignActivity.class, i).setup().get();
        assertEquals("Music Hits", ((TextView) a.findViewById(R.id.playerTitle)).getText().toString());
        assertEquals("Music", ((TextView) a.findViewById(R.id.playerSubtitle)).getText().toString());
        a.findViewById(R.id.openFullPlayer).performClick();
        // The preview forwards the stream URL and the channel name unchanged in the extras of the
        // intent it starts.
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getStringExtra("stream_url"));
        assertEquals("Music Hits", player.getStringExtra("channel_name"));
    }

    @Test
    public void exoPlayerOnlyPlayerPlaysTheStubsStream() {
        String url = server.baseUrl() + "hls/kids-planet/index.m3u8";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlaylistsActivity.class)
                .putExtra("stream_url", url).putExtra("channel_name", "Kids Planet");
        PlaylistsActivity a = Robolectric.buildActivity(PlaylistsActivity.class, i).setup().get();
        Player p = ((StyledPlayerView) a.findViewById(R.id.player_view)).getPlayer();
        // A non-null manifest means the playlist was fetched and parsed, not just queued.
        TestBackend.await(() -> p.getCurrentManifest() != null);
        assertEquals(url, p.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void whatThePlayerLoadsIsStoredInTheMediaCache() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlaylistsActivity.class)
                .putExtra("stream_url", server.baseUrl() + "hls/kids-planet/index.m3u8");
        Robolectric.buildActivity(PlaylistsActivity.class, i).setup();
        // Any cache key starting with this server's base URL proves the player's downloads went
        // through the media cache.
        TestBackend.await(() -> CacheManager.getCache(RuntimeEnvironment.getApplication()).getKeys().stream()
                .anyMatch(key -> key.startsWith(server.baseUrl())));
    }
}
