/*
 * Drives the channel list screen against the local backend that TestBackend starts before each
 * test, covering a category opened from Home's chips and playlists passed through the
 * "playlist_url" extra. openSports and list are shared with other test classes. openSports builds
 * Home, waits for its chips, clicks the second one and starts ChannelsActivity with the intent
 * Home recorded. list polls until the recycler exists and holds an expected count. Every test
 * signs in before building its first activity, and checks the extras of the intent a click
 * records.
 */
package com.dalnelix.tv;

import static com.dalnelix.tv.HomeTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Channels of a category and channels from an M3U playlist. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * Set by setUp for each test and used to change server-side state, such as expiring a trial or
     * getting the playlist URL.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Started before every test, so each test begins from the same server data.
        server = TestBackend.start();
    }

    /** Opens Home's "Sports" chip and starts the ChannelsActivity it asks for. */
    static ChannelsActivity openSports() {
        // setup() runs the lifecycle through resume, and Home's categories then arrive
        // asynchronously, so nothing is clicked before the wait below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup chips = home.findViewById(R.id.categoryChipsContainer);
        // Six chips means the categories have loaded; index 1 is Sports, as HomeTest asserts.
        TestBackend.await(() -> chips.getChildCount() == 6);
        chips.getChildAt(1).performClick();
        // Home records the launch instead of performing it, so the channels screen is built from
        // that recorded intent and gets the extras Home set.
        return Robolectric.buildActivity(ChannelsActivity.class, HomeTest.awaitStarted(home)).setup().get();
    }

    static RecyclerView list(ChannelsActivity a, int count) {
        // Polled rather than asserted because the recycler may not be in the hierarchy when setup
        // returns.
        TestBackend.await(() -> a.findViewById(R.id.channelsRecycler) != null);
        RecyclerView rv = a.findViewById(R.id.channelsRecycler);
        // Returns only once the adapter holds exactly count items, so callers can safely address
        // positions below count.
        TestBackend.await(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    @Test
    public void categorySearchNarrowsAndAChannelPlaysWithItsPlaylist() throws Exception {
        TestBackend.signIn("sports@dalnelix.test");
        ChannelsActivity channels = openSports();
        RecyclerView rv = list(channels, 2);
        ((EditText) channels.findViewById(R.id.searchBox)).setText("arena 2");
        assertEquals(1, rv.getAdapter().getItemCount());

        item(rv, 0).performClick();
        // The shadow records the started intent instead of launching the player.
        Intent play = shadowOf(channels).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The channel index is 1 even though the channel sits at position 0 of the one-row
        // filtered list: it is the channel's place among the category's two channels.
        assertEquals("202", play.getStringExtra("channel_id"));
        assertEquals(1, play.getIntExtra("channel_index", -1));
        assertEquals("subscription", play.getStringExtra("category_access_type"));
        assertEquals("Sports", play.getStringExtra("category_name")); // the player reads the category from this extra
    }

    /** A refresh signal with the full catalogue cached keeps a free category to its own channels. */
    @Test
    public void refreshSignalKeepsTheCategoryShown() throws Exception {
        TestBackend.signIn("news@dalnelix.test");
        // Caches the server's first page of up to 100 channels as the full catalogue, so the
        // refresh has every category's channels on hand and must still filter them.
        new RowCacheManager(RuntimeEnvironment.getApplication())
                .saveRow("full_inbuilt_channels", RetrofitClient.getApiService().getChannels(1, 100).execute().body());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup chips = home.findViewById(R.id.categoryChipsContainer);
        TestBackend.await(() -> chips.getChildCount() == 6);
        // Chip 0 is the free category here; its two channels are the count expected both before
        // and after the refresh.
        chips.getChildAt(0).performClick();
        ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class, HomeTest.awaitStarted(home)).setup().get();
        RecyclerView rv = list(channels, 2);
        Intent refresh = new Intent("REFRESH_CHANNELS");
        // Sends only once a receiver for the action is registered; an earlier broadcast would be
        // dropped and the refresh path never run.
        TestBackend.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).isEmpty());
        channels.sendBroadcast(refresh);
        // Idling the main looper delivers the broadcast and runs posted UI work before the count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Still 2, not the whole cached catalogue.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void premiumChannelWithoutAccessAsksToSubscribe() throws Exception {
        TestBackend.signIn("expired@dalnelix.test");
        // Ends the trial on the server, so this account has no access to the subscription
        // category.
        server.expireTrial("expired@dalnelix.test");
        ChannelsActivity channels = openSports();
        // Position 0 is a premium channel; the click shows a subscribe dialog instead of starting
        // the player.
        item(list(channels, 2), 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button leads to ChoosePlanActivity, read from the intent the channels
        // screen recorded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ChoosePlanActivity.class.getName(), HomeTest.awaitStarted(channels).getComponent().getClassName());
    }

    @Test
    public void playlistFromTheServersM3uUrl() throws Exception {
        TestBackend.signIn("m3u@dalnelix.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putExtra("playlist_url", server.playlistUrl());
        // The helper's wait is the whole check: the server's playlist must yield eight entries.
        list(Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get(), 8);
    }

    /** Group chips filter, and a click reports the channel's place in the whole playlist. */
    @Test
    public void inlinePlaylistGroupChipsAndClickPosition() throws Exception {
        TestBackend.signIn("inline@dalnelix.test");
        // Two entries with different group titles, News first and Kids second.
        String m3u = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",One\nhttp://h/1.m3u8\n"
                + "#EXTINF:-1 group-title=\"Kids\",Two\nhttp://h/2.m3u8\n";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putExtra("playlist_url", m3u).putExtra("playlist_name", "Mine");
        ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        RecyclerView rv = list(channels, 2);
        ViewGroup chips = channels.findViewById(R.id.categoryChipsContainer);
        // One chip more than the two groups, ahead of them, so index 2 is Kids.
        assertEquals(3, chips.getChildCount());
        chips.getChildAt(2).performClick();
        // Kids holds only the channel Two.
        assertEquals(1, rv.getAdapter().getItemCount());
        item(rv, 0).performClick();
        Intent play = shadowOf(channels).getNextStartedActivity();
        assertEquals("Two", play.getStringExtra("channel_name"));
        // Index 1 is Two's place in the whole playlist, not its position 0 in the filtered list.
        assertEquals(1, play.getIntExtra("channel_index", -1));
    }
}
