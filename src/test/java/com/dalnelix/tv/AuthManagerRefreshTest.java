/*
 * Checks that a subscription refresh made with a stored token the stub backend rejects ends in
 * onError, with a message containing 401 delivered on the main thread. Each test gets its own
 * backend on a free port, and the app's Retrofit client is pointed at it before any call.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** refreshSubscriptionFromServer with a token the stub backend rejects, through the app's own Retrofit client. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerRefreshTest {

    private final AuthManager am = new AuthManager(RuntimeEnvironment.getApplication());
    private BackendServer server;

    @Before
    public void startServer() {
        // Port 0 takes any free port, so runs never clash over a fixed one.
        server = BackendServer.start(0);
        RetrofitClient.setBaseUrl(server.apiUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void unauthorisedGivesAnErrorCarrying401() throws Exception {
        App.saveAuthToken("stale-token");
        assertTrue(((String) refresh()).contains("401"));
    }

    /** The answer, from a callback that must run on the main thread. */
    private Object refresh() throws InterruptedException {
        // A one-element array lets the anonymous callback store a result that the enclosing method
        // reads.
        Object[] answer = new Object[1];
        am.refreshSubscriptionFromServer(RetrofitClient.getApiService(), new AuthManager.SubscriptionRefreshCallback() {
            @Override
            public void onSuccess(ApiService.SubscriptionResponse subscription) {
                // A callback arriving on another thread stores a marker string instead, which
                // makes the 401 check fail.
                answer[0] = Looper.myLooper() == Looper.getMainLooper() ? subscription : "off the main thread";
            }

            @Override
            public void onError(String message) {
                answer[0] = Looper.myLooper() == Looper.getMainLooper() ? message : "off the main thread";
            }
        });
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each time so
        // a callback posted there runs; null comes back if nothing arrives.
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }
}
