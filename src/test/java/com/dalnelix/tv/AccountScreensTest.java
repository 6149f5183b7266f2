/*
 * Drives the account screens under Robolectric against a backend started fresh for each test, with
 * one account signed in. Each test sets that account's plan on the backend, builds and sets up the
 * activity, and waits until the screen's text reflects the plan before clicking anything. Clicks
 * are checked by the intent the shadow activity records next, by the preference-backed managers
 * the settings screen writes to, or by the latest toast or dialog. The settings checks read
 * choices through freshly built manager objects and a second activity instance, so they only pass
 * if the choices persist outside the screen.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;

import backend.BackendServer;

/** My subscription, the redesign screen, Settings, Parental control and About. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * One address serves both the sign-in in setUp and the plans the tests set on the backend, so
     * each plan lands on the account the screens read.
     */
    private static final String EMAIL = "viewer@example.com";
    private BackendServer backend;
    private AuthManager authManager;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started before signing in; the returned handle is what the tests later use for setPlan
        // and baseUrl.
        backend = TestBackend.start();
        // Kept so the logout check can read the token through this same manager after the screen
        // has logged out.
        authManager = TestBackend.signIn(EMAIL);
        context = App.getAppContext();
    }

    /** My subscription, then the redesign screen: it opens with its renew button, which the user can tap. */
    @Test
    public void subscriptionScreensShowThePaidPlanAndOpenChoosePlan() {
        // Expiry is an ISO-8601 instant thirty days ahead, so the plan is current whenever the
        // test runs, and the screen's expiry line is only checked by its prefix.
        backend.setPlan(EMAIL, "premium", Instant.now().plus(Duration.ofDays(30)).toString());
        Activity activity = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.currentPlanName);
        // Polls because the plan arrives from the backend asynchronously; the expected text pairs
        // a display name with the raw plan id set above.
        TestBackend.await(() -> name.getText().toString().equals("Premium Plan - premium"));
        assertTrue(((TextView) activity.findViewById(R.id.currentPlanExpiry)).getText().toString().startsWith("Expires: "));

        activity.findViewById(R.id.upgradePlanBtn).performClick();
        // getNextStartedActivity removes the recorded intent, so each check reads only what the
        // click just started.
        assertEquals(ChoosePlanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The redesign screen is only built and its renew button tapped; nothing is asserted, so
        // the test only requires that the tap throws nothing.
        Robolectric.buildActivity(SubscriptionRedesignActivity.class).setup().get().findViewById(R.id.renewBtn).performClick();
    }

    @Test
    public void settingsShowThePlanKeepChoicesAndLogOut() {
        backend.setPlan(EMAIL, "basic", Instant.now().plus(Duration.ofDays(30)).toString());
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.subscriptionStatus);
        // With the basic plan and a future expiry, the status must read exactly "Basic Active".
        TestBackend.await(() -> status.getText().toString().equals("Basic Active"));

        activity.findViewById(R.id.dataSaverSwitch).performClick();
        activity.findViewById(R.id.liveMatchNotificationsSwitch).performClick();
        // pick works by list position: item 2 of text size must give the 1.2 multiplier, item 0 of
        // subtitles must enable them, and item 0 of theme must store theme value 1, as the asserts
        // below check.
        pick(activity, R.id.textSizeRow, 2);
        pick(activity, R.id.subtitleRow, 0);
        pick(activity, R.id.themeRow, 0);
        activity.findViewById(R.id.highContrastSwitch).performClick();
        assertTrue(DataSaverManager.isEnabled(context));
        // Read straight from the app's preference file with true as the default, so only an
        // explicitly stored false passes after one click of the switch.
        assertFalse(context.getSharedPreferences("com.dalnelix.tv", Context.MODE_PRIVATE)
                .getBoolean("live_match_notifications_enabled", true));
        // New manager instances prove the choices were persisted rather than held by the screen's
        // objects; the 0.001 delta allows for float rounding of 1.2.
        assertEquals(1.2f, new AccessibilityManager(context).getTextSizeMultiplier(), 0.001f);
        assertTrue(new SubtitlesManager(context).areSubtitlesEnabled());
        assertEquals(1, new ThemeManager(context).getTheme());
        assertTrue(new AccessibilityManager(context).isHighContrastEnabled());

        // The theme and contrast choices recreate the screen; the rest runs on a fresh one.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A picked profile picture stays readable after the app restarts.
        activity.findViewById(R.id.changePictureBtn).performClick();
        // Any content URI works here; an empty stream is registered for it so the resolver has
        // something to open when the picker result arrives.
        android.net.Uri picture = android.net.Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(new byte[0]));
        // Answers the picker intent the click just started with RESULT_OK and the URI, as a system
        // picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        // A persisted URI permission is what keeps the picture readable across restarts; the first
        // persisted entry must be this URI.
        assertEquals(picture, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        activity.findViewById(R.id.resendVerificationBtn).performClick();
        // The toast follows the backend's reply, hence the wait; the account signed in during
        // setUp counts as already verified.
        TestBackend.await(() -> "This email address is already verified.".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.logoutBtn).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout must clear the token held by the same AuthManager the test signed in with.
        assertNull(authManager.getToken());
    }

    /** A PIN set in Parental control makes the player ask for it on an Adult channel. */
    @Test
    public void parentalPinLocksAdultChannelsInThePlayer() {
        // No plan is set here; the PIN and restriction saved on this screen must reach the player,
        // a separate activity built afterwards.
        Activity parental = Robolectric.buildActivity(ParentalControlActivity.class).setup().get();
        ((EditText) parental.findViewById(R.id.pinInput)).setText("1234");
        parental.findViewById(R.id.setPinBtn).performClick();
        assertEquals("Parental PIN saved", ShadowToast.getTextOfLatestToast());
        // Flipped after the PIN is saved, so both the PIN and the restriction are in place before
        // the player starts.
        parental.findViewById(R.id.restrictAdultSwitch).performClick();

        // The category name Adult is what the player must lock on, and the stream URL points at
        // the stub backend's playlist.
        Intent play = new Intent(context, PlayerActivity.class)
                .putExtra("channel_id", "601").putExtra("channel_name", "After Hours")
                .putExtra("category_name", "Adult").putExtra("category_access_type", "subscription")
                .putExtra("stream_url", backend.baseUrl() + "hls/after-hours/index.m3u8");
        Robolectric.buildActivity(PlayerActivity.class, play).setup();
        // The lock dialog can appear after set-up returns, so the test polls until one is shown.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        // The title is looked up by AppCompat's alertTitle id because the dialog is an AppCompat
        // AlertDialog.
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Parental Control Locked", title.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndStartsItsIntents() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 4.6", ((TextView) activity.findViewById(R.id.appVersionText)).getText().toString());

        // Each click records one started intent; reading them in order checks the website link,
        // then a messaging link by its prefix, then a share chooser.
        activity.findViewById(R.id.websiteBtn).performClick();
        assertEquals("https://media-portal.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.whatsappBtn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://wa.me/"));
        activity.findViewById(R.id.shareBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Taps a settings row and picks an item of the list dialog it opens. */
    private static void pick(Activity activity, int rowId, int item) {
        // The latest dialog after this click is the list the row just opened; item is passed as
        // both its position and its id.
        activity.findViewById(rowId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }
}
