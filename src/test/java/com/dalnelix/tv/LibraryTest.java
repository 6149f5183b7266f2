/*
 * Covers the library screens: favourites, watch history, movies, the programme guide, search and
 * profile. filled waits for a recycler to get an adapter holding a given count. played clicks the
 * first row, asserts that the player was started and returns the channel name it was given, so one
 * line checks both the listing and the hand-off to playback. Tests that sign in use server data;
 * the others seed a local manager or read lists the server serves without an account.
 */
package com.dalnelix.tv;

import static com.dalnelix.tv.HomeTest.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Favourites, history, movies, guide, search and profile. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Set per test by setUp; the tests here only need the backend running.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    private static RecyclerView filled(Activity a, int id, int count) {
        RecyclerView rv = a.findViewById(id);
        // The adapter is checked for null first because it may be set only after the data arrives.
        TestBackend.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static String played(Activity a, RecyclerView rv) {
        item(rv, 0).performClick();
        // Removes the recorded intent, so the activity's next launch starts from an empty queue.
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        return play.getStringExtra("channel_name");
    }

    /**
     * A channel card's favourite button adds the channel on the server with its type and id as
     * the server expects them; Favourites lists it and plays it.
     */
    @Test
    public void favouriteAddedFromAChannelCardIsListedAndPlays() throws Exception {
        TestBackend.signIn("fav@dalnelix.test");
        ChannelsActivity channels = ChannelsTest.openSports();
        // The first Sports card is Sports Arena 1; its favourite button adds the channel and
        // starts Favourites.
        item(ChannelsTest.list(channels, 2), 0).findViewById(R.id.btnFavorite).performClick();
        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class,
                HomeTest.awaitStarted(channels)).setup().get();
        assertEquals("Sports Arena 1", played(favourites, filled(favourites, R.id.favorites_recycler, 1)));
    }

    @Test
    public void favouritesFallBackToTheLocalListWithoutLogin() {
        // Stored only in the local favourites list, with no account signed in.
        new FavoritesManager(RuntimeEnvironment.getApplication()).addFavorite("http://h/local.m3u8", "Local One");
        // Without a login the screen lists the local entry.
        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals("Local One", played(favourites, filled(favourites, R.id.favorites_recycler, 1)));
    }

    @Test
    public void historyListsWhatWasWatched() {
        // Recorded locally with type "channel" and an empty last argument.
        new RecentWatchManager(RuntimeEnvironment.getApplication())
                .addRecent("Kids Planet", "http://h/kids.m3u8", "channel", "");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("Kids Planet", played(history, filled(history, R.id.history_recycler, 1)));
    }

    @Test
    public void moviesShowTheServersMoviesAndNavigateToTheGuide() {
        MoviesSeriesActivity movies = Robolectric.buildActivity(MoviesSeriesActivity.class).setup().get();
        // The server returns three movies.
        filled(movies, R.id.movieGrid, 3);
        // The bottom navigation's guide item opens the guide screen.
        movies.findViewById(R.id.bottomNavGuide).performClick();
        assertEquals(EpgRedesignActivity.class.getName(),
                shadowOf(movies).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideShowsTheServersSchedules() {
        EpgRedesignActivity guide = Robolectric.buildActivity(EpgRedesignActivity.class).setup().get();
        // Five schedule rows come from the server.
        filled(guide, R.id.epgList, 5);
    }

    @Test
    public void searchFiltersAsTheUserTypes() {
        SearchRedesignActivity search = Robolectric.buildActivity(SearchRedesignActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchInput)).setText("premi");
        filled(search, R.id.searchResults, 2);
    }

    @Test
    public void profileShowsTheAccountAndOpensItsRows() throws Exception {
        TestBackend.signIn("me@dalnelix.test");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("me@dalnelix.test", ((TextView) profile.findViewById(R.id.profileEmail)).getText().toString());
        // Parallel to screens: each row opens the screen at the same index.
        int[] rows = {R.id.favoritesRow, R.id.watchHistoryRow, R.id.myPlanRow};
        Class<?>[] screens = {FavoritesActivity.class, HistoryActivity.class, MySubscriptionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            profile.findViewById(rows[i]).performClick();
            // Taking the intent each time leaves only the next row's launch to be read.
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
