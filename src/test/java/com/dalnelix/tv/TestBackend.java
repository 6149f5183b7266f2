package com.dalnelix.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The stubs/ backend for the tests: a fresh server per test, with the app pointed at it. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /** Stops the previous test's server, starts a new one on loopback and points the app at it. */
    public static synchronized BackendServer start() {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        RetrofitClient.setBaseUrl(server.apiUrl());
        LiveMatchesFetcher.setMatchesApiUrl(server.matchesUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers and verifies a user on the server and stores the session as login does, then
     * takes the subscription state from the server, so the user holds the server's trial.
     */
    public static AuthManager signIn(String email) throws IOException {
        ApiService api = RetrofitClient.getApiService();
        ApiService.AuthResponse auth = api.register(new ApiService.RegisterRequest(
                "Test User", email, "password1", "password1", "device-" + email, "phone")).execute().body();
        api.verifyEmail(new ApiService.VerifyCodeRequest(server.verificationCode(email))).execute();
        AuthManager authManager = new AuthManager(App.getAppContext());
        authManager.saveFullUserData(auth.token, auth.user.id, auth.user.name, auth.user.email,
                auth.user.subscription_type, auth.user.subscription_expires_at, "device-" + email, false);
        authManager.setEmailVerified(true);
        boolean[] done = new boolean[1];
        authManager.refreshSubscriptionFromServer(api, new AuthManager.SubscriptionRefreshCallback() {
            @Override
            public void onSuccess(ApiService.SubscriptionResponse subscription) {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        await(() -> done[0]);
        return authManager;
    }
}
