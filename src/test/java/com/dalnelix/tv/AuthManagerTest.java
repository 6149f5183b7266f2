/*
 * Checks how AuthManager derives trial and subscription state from what syncTrialStateFromBackend
 * stores, and that logout clears the token from both preference files while keeping the device id.
 * Expiry dates lie far in the future or the past, so the results do not depend on when the tests
 * run.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AuthManager's stored trial and plan state (active trial, expired trial, paid plan), and logout. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AuthManager am = new AuthManager(app);

    @Test
    public void activeTrial() {
        // A 2030 trial expiry is in the future, so the trial is active; an active trial is not a
        // subscription but still allows content.
        am.syncTrialStateFromBackend("trial", "2030-01-01 10:00:00", 0, 60, true, "2030-01-01 10:00:00");
        // Read through another instance: state must not live in the one that stored it.
        AuthManager other = new AuthManager(app);
        assertEquals("trial", other.getSubscriptionType());
        assertEquals("2030-01-01 10:00:00", other.getSubscriptionExpires());
        assertTrue(other.isTrialGranted());
        assertEquals(60, other.getTrialDurationMinutes());
        assertTrue(other.isOnFreeTrial());
        assertFalse(other.isTrialExpired());
        assertFalse(other.hasActiveSubscription());
        assertTrue(other.canAccessContent());
    }

    @Test
    public void expiredTrial() {
        // An expired trial still reports as granted and keeps its 60 minutes, while the remaining
        // time stops at 00:00:00 rather than going negative.
        am.syncTrialStateFromBackend("trial", "2020-01-01 10:00:00", 0, 60, true, "2020-01-01 10:00:00");
        assertTrue(am.isTrialGranted());
        assertTrue(am.isTrialExpired());
        assertFalse(am.isOnFreeTrial());
        assertFalse(am.canAccessContent());
        assertEquals(60, am.getTrialDurationMinutes());
        assertEquals("00:00:00", am.getRemainingTrialTime());
    }

    @Test
    public void paidPlanIsNoExpiredTrial() {
        // The later paid-plan sync, with the trial flag off and a null start, must replace the
        // expired trial state; its expiry uses ISO form with a Z suffix, unlike the trial's
        // space-separated form.
        am.syncTrialStateFromBackend("trial", "2020-01-01 10:00:00", 0, 60, true, "2020-01-01 10:00:00");
        am.syncTrialStateFromBackend("premium", "2030-01-01T10:00:00.000000Z", 0, 0, false, null);
        assertFalse(am.isTrialGranted());
        assertFalse(am.isTrialExpired());
        assertTrue(am.hasActiveSubscription());
        assertTrue(am.canAccessContent());
    }

    @Test
    public void logoutClearsTheTokenFromBothStores() {
        // A full user record gives a token, email and device id to check after logout; the header
        // is the token with a Bearer prefix.
        am.saveFullUserData("token-1", 7, "Ada", "ada@example.com", "premium", null, "device-1", false);
        assertEquals("Bearer token-1", am.getAuthHeader());
        am.logout();
        assertFalse(am.isLoggedIn());
        // The token is checked in both preference files, app_prefs and ambs_auth, so logout must
        // clear it in each.
        assertNull(app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("auth_token", null));
        assertNull(app.getSharedPreferences("ambs_auth", Context.MODE_PRIVATE).getString("auth_token", null));
        assertNull(am.getUserEmail());
        assertFalse(am.hasActiveSubscription());
        // The device id survives logout.
        assertEquals("device-1", am.getDeviceId());
    }
}
