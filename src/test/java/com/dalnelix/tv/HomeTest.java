/*
 * Tests the TV entry gate and HomeActivity against the local backend, and provides two helpers
 * that other test classes import. awaitStarted waits until an activity has recorded a launch and
 * then takes that intent off the queue, so each call yields the next launch once. item waits until
 * a recycler has bound a holder at a position and returns its view. The tests build activities
 * with Robolectric, wait on asynchronous loads through TestBackend.await, click views, and check
 * the intents and extras recorded by the shadows.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The TV entry gate and Home (grid, chips, carousel, drawer, bottom navigation) against the stub. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set per test by setUp; used to expire a trial on the server.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    /**
     * The wait only peeks, leaving the intent queued; the get then removes it, so a later call
     * sees only later launches.
     */
    static Intent awaitStarted(Activity a) {
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * A holder exists only for bound, laid-out positions, so callers scroll first to reach
     * positions off screen, as the adult tile test does for position 7.
     */
    static View item(RecyclerView rv, int position) {
        TestBackend.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tvGateSendsAUserWithATrialHome() throws Exception {
        TestBackend.signIn("tv@dalnelix.test");
        TVBrowseActivity gate = Robolectric.buildActivity(TVBrowseActivity.class).setup().get();
        // A signed-in user with a trial goes straight from the gate to Home.
        Intent next = awaitStarted(gate);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // With the clear-task flag, Home replaces the gate's task rather than stacking on it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Without access the gate asks once, stays open, and opens ChoosePlan only when the user says so. */
    @Test
    public void tvGateAsksAUserWithoutAccessToSubscribe() throws Exception {
        TestBackend.signIn("late@dalnelix.test");
        server.expireTrial("late@dalnelix.test");
        TVBrowseActivity gate = Robolectric.buildActivity(TVBrowseActivity.class).setup().get();
        // The first answer about access shows the subscribe dialog.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        // Sleeping and then idling lets a later answer arrive and run, so the checks below would
        // catch a second dialog's navigation or a finish.
        Thread.sleep(300); // let any second refresh answer
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started until the user accepts.
        assertNull(shadowOf(gate).peekNextStartedActivity());
        assertFalse(gate.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ChoosePlanActivity.class.getName(), awaitStarted(gate).getComponent().getClassName());
    }

    @Test
    public void homeShowsTheServersChannelsCategoriesAndSliders() throws Exception {
        TestBackend.signIn("home@dalnelix.test");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.channelsRecycler);
        ViewGroup chips = home.findViewById(R.id.categoryChipsContainer);
        RecyclerView featured = home.findViewById(R.id.featuredRecycler);
        // All three load asynchronously; the grid is counted only once it carries
        // NetflixGridAdapter.
        TestBackend.await(() -> grid.getAdapter() instanceof NetflixGridAdapter && chips.getChildCount() == 6
                && featured.getAdapter() != null);
        // Eight channels, six chips and two featured slides come from the server's data.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Sports", ((Chip) chips.getChildAt(1)).getText().toString());
        assertEquals(2, featured.getAdapter().getItemCount());
        // The card's foreground leaves its name and logo readable until it is pressed or focused.
        assertEquals(PixelFormat.TRANSPARENT, item(grid, 0).getForeground().getCurrent().getOpacity());

        // A premium channel from the grid reaches the player with its id and access type, for the server check.
        item(grid, 2).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals("201", play.getStringExtra("channel_id"));
        assertEquals("subscription", play.getStringExtra("category_access_type"));

        // A video card whose thumbnail sizes can't be had moves on through the smaller ones unharmed.
        ApiService.Channel video = new ApiService.Channel();
        // A watch-page URL sends the card down its video thumbnail path.
        video.stream_url = "https://www.youtube.com/watch?v=abcdefghijk";
        // The third argument is null; the adapter is built from this one channel alone.
        grid.setAdapter(new NetflixGridAdapter(home, java.util.Collections.singletonList(video), null));
        // Waits until the card has bound, which starts its thumbnail lookups.
        item(grid, 0);
        long until = System.currentTimeMillis() + 2000;
        // Keeps the test running for two seconds, so background thumbnail work completes and any
        // failure surfaces inside this test.
        TestBackend.await(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void anAdultTileAndItsFavouriteAskForTheParentalPin() throws Exception {
        TestBackend.signIn("pin@dalnelix.test");
        ParentalControlManager parental = new ParentalControlManager(RuntimeEnvironment.getApplication());
        // PIN, locked category and enabled flag are stored before Home opens, so the player
        // started later reads them.
        parental.setPin("2468");
        parental.lockCategory("Adult");
        parental.setEnabled(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.channelsRecycler);
        TestBackend.await(() -> grid.getAdapter() instanceof NetflixGridAdapter && grid.getAdapter().getItemCount() == 8);
        // Position 7 may be off screen; scrolling lets a holder bind there.
        grid.scrollToPosition(7);
        item(grid, 7).performClick(); // After Hours, the seed's Adult channel
        // A null previous dialog means any dialog counts; the one returned is passed to the second
        // check so that it waits for a new one.
        android.app.Dialog tilePin = pinAsked(shadowOf(home).getNextStartedActivity(), null);

        // The same channel added with its card's button and tapped in Favourites.
        ((ViewGroup) home.findViewById(R.id.categoryChipsContainer)).getChildAt(5).performClick();
        ChannelsActivity adult = Robolectric.buildActivity(ChannelsActivity.class, awaitStarted(home)).setup().get();
        // The card's favourite button adds the channel and starts Favourites.
        item(ChannelsTest.list(adult, 1), 0).findViewById(R.id.btnFavorite).performClick();
        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class, awaitStarted(adult)).setup().get();
        RecyclerView list = favourites.findViewById(R.id.favorites_recycler);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        item(list, 0).performClick();
        // The same lock must apply when the channel is played from Favourites.
        pinAsked(shadowOf(favourites).getNextStartedActivity(), tilePin);
    }

    /**
     * Builds the player from the recorded intent, waits for a dialog other than before, and checks
     * that its message names the locked category.
     */
    private static android.app.Dialog pinAsked(Intent play, android.app.Dialog before) {
        Robolectric.buildActivity(PlayerActivity.class, play).setup();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // A substring match, so the channel name that may precede it in the message does not
        // matter.
        assertTrue(message.getText().toString().contains("(Adult) is locked"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aChipOpensItsCategorysChannels() throws Exception {
        TestBackend.signIn("chip@dalnelix.test");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup chips = home.findViewById(R.id.categoryChipsContainer);
        TestBackend.await(() -> chips.getChildCount() == 6);
        chips.getChildAt(1).performClick();
        Intent open = awaitStarted(home);
        assertEquals(ChannelsActivity.class.getName(), open.getComponent().getClassName());
        // The channels travel through ChannelDataHolder rather than in the intent; the holder's
        // first entry is checked below.
        assertTrue(open.getBooleanExtra("use_holder", false));
        // The Sports category id from the server is 2.
        assertEquals(2, open.getIntExtra("category_id", -1));
        assertEquals("Sports", open.getStringExtra("category_name"));
        assertEquals("subscription", open.getStringExtra("category_access_type"));
        Channel first = ChannelDataHolder.getChannels().get(0);
        assertEquals("201", first.getId());
        assertEquals("Sports", first.getGroup());
    }

    @Test
    public void drawerAndBottomNavigationOpenTheirScreens() throws Exception {
        TestBackend.signIn("nav@dalnelix.test");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer header shows the signed-in account's name.
        assertEquals("Test User", ((TextView) nav.getHeaderView(0).findViewById(R.id.headerUserName)).getText().toString());
        // Opens the drawer before its items are triggered.
        home.findViewById(R.id.topMenuIcon).performClick();

        // Parallel to screens, both ten long; the entry at the same index is the screen expected.
        int[] items = {R.id.nav_profile, R.id.nav_subscription, R.id.nav_live_matches, R.id.nav_parental_control,
                R.id.nav_settings, R.id.nav_about, R.id.nav_contact, R.id.bottomNavMovies, R.id.bottomNavGuide,
                R.id.bottomNavProfile};
        // The null entry is Contact, which starts an ACTION_VIEW intent instead of a screen.
        Class<?>[] screens = {ProfileActivity.class, MySubscriptionActivity.class, UpcomingMatchesActivity.class,
                ParentalControlActivity.class, SettingsActivity.class, AboutActivity.class, null,
                MoviesSeriesActivity.class, EpgRedesignActivity.class, ProfileActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Drawer entries are menu items rather than views, so any id not found as a view is
            // triggered through the menu; bottom navigation ids are views.
            if (home.findViewById(items[i]) != null) home.findViewById(items[i]).performClick();
            else nav.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (screens[i] == null) assertEquals(Intent.ACTION_VIEW, next.getAction());
            else assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // Logout is checked last because it ends the session that the other items need.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Intent welcome = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // A new AuthManager reads the cleared login state.
        assertFalse(new AuthManager(home).isLoggedIn());
    }
}
