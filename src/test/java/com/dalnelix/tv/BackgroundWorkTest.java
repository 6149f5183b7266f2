/*
 * Exercises the app's background paths against a stub backend started for each test: WorkManager
 * workers, the boot receiver, the push service, error reporting and MainActivity routing. Workers
 * run through the real WorkManager instance: run enqueues a one-time request, polls until it
 * finishes and then requires SUCCEEDED, while queued and the tag queries inspect work that other
 * code enqueued. Results are read back from the shadow notification manager, the stub server's
 * records of push tokens and errors, or caches the app writes. Notification permission is granted
 * in setUp so posting notifications is not refused for lack of it.
 */
package com.dalnelix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The background jobs against the stub backend: workers, boot, push, error reports, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    private Application app;
    private BackendServer server;
    private WorkManager work;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        work = WorkManager.getInstance(app);
    }

    @Test
    public void liveMatchesWorkerIsSilentWhileSettingsTurnMatchNotificationsOffThenNotifiesEachLiveMatchOnce() throws Exception {
        TestBackend.signIn("quiet@example.com");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One click turns match notifications off, as in the settings test, where a single click
        // stores false.
        settings.findViewById(R.id.liveMatchNotificationsSwitch).performClick();
        run(LiveMatchesWorker.class);
        assertEquals(0, notifications().size());
        settings.findViewById(R.id.liveMatchNotificationsSwitch).performClick();
        // Two enabled runs still give only two notifications, one per seeded live match, so the
        // second run must not repeat the first one's.
        run(LiveMatchesWorker.class);
        run(LiveMatchesWorker.class);
        assertEquals(2, notifications().size()); // the seed's two live matches
    }

    @Test
    public void schedulerQueuesOneNotificationAndOnePrefetchPerUpcomingMatch() throws Exception {
        run(SchedulerWorker.class);
        // The second run checks that each unique-work name still holds a single entry rather than
        // a duplicate.
        run(SchedulerWorker.class); // the next periodic run, or the boot run, adds nothing
        // Schedules 1-3 start within the next 24 hours; 4 starts right at the window's end.
        for (int id = 1; id <= 3; id++) {
            assertEquals(1, work.getWorkInfosForUniqueWork("match_notify_" + id).get().size());
            assertEquals(1, work.getWorkInfosForUniqueWork("match_prefetch_" + id).get().size());
        }
        // Schedule 4 sits on the window's edge and may or may not be queued, so the total is only
        // capped at four, and prefetches must match notifications one for one.
        int notifications = work.getWorkInfosByTag(NotificationWorker.class.getName()).get().size();
        assertTrue(notifications <= 4);
        assertEquals(notifications, work.getWorkInfosByTag(PrefetchWorker.class.getName()).get().size());
    }

    @Test
    public void prefetchWarmsTheCacheThePlayersRead() {
        OneTimeWorkRequest prefetch = new OneTimeWorkRequest.Builder(PrefetchWorker.class).setInputData(new Data.Builder()
                .putString("stream_url", server.baseUrl() + "hls/sports-arena-1/index.m3u8").build()).build();
        work.enqueue(prefetch);
        // The prefetch's state is polled while the main looper advances 100 ms of Robolectric time
        // per check, so the player inside it can make progress.
        TestBackend.await(() -> {
            // The player runs on the main looper and waits on Robolectric's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return state(prefetch).isFinished();
        });
        // Any cache key means the prefetch stored stream data in the cache the players read.
        assertFalse(CacheManager.getCache(app).getKeys().isEmpty());
    }

    @Test
    public void loginQueuesTheCataloguePrefetchWhichCachesEveryChannel() throws Exception {
        ApiService api = RetrofitClient.getApiService();
        // Register and verify go straight through the API so the account can log in; the
        // verification code is read from the stub server.
        api.register(new ApiService.RegisterRequest("Viewer", "viewer@example.com", "password1", "password1",
                "device-viewer", "phone")).execute();
        api.verifyEmail(new ApiService.VerifyCodeRequest(server.verificationCode("viewer@example.com"))).execute();
        // Uses the same device id that registration sent, so the login comes from the registered
        // device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-viewer");
        // Firebase issues its token at install, before anyone logs in.
        Robolectric.setupService(AmbsFirebaseMessagingService.class).onNewToken("token-before-login");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("viewer@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("password1");
        login.findViewById(R.id.btnLogin).performClick();
        // Waits for both: the login has queued the catalogue prefetch, and the token issued before
        // login has reached the server for this account.
        TestBackend.await(() -> queued("channel_catalog_prefetch")
                && "token-before-login".equals(server.fcmToken("viewer@example.com")));

        // The prefetch waits for a connected network, which WorkManager never sees under
        // Robolectric; it runs here as WorkManager would run it then.
        run(ChannelCatalogPrefetchWorker.class);
        assertEquals(8, new RowCacheManager(app).loadRow("full_inbuilt_channels").size()); // the seed's channels
    }

    @Test
    public void bootQueuesTheWorkersAgain() throws Exception {
        // All work is cancelled and pruned first, so anything found afterwards was queued by the
        // boot broadcast.
        work.cancelAllWork().getResult().get();
        work.pruneWork().getResult().get();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The live-match job is back, and the scheduler has run at once and queued the matches.
        TestBackend.await(() -> queued("live_matches_worker") && queued("match_notify_1"));
    }

    @Test
    public void pushPostsItsMatchAndANewTokenReachesTheServer() throws Exception {
        TestBackend.signIn("fan@example.com");
        AmbsFirebaseMessagingService service = Robolectric.setupService(AmbsFirebaseMessagingService.class);
        // The data keys carry the match title, body, channel and stream for the notification the
        // service posts.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("title", "Egypt vs Morocco")
                .addData("body", "Kick-off").addData("channel_name", "Sports Arena 1")
                .addData("stream_url", server.playlistUrl()).build());
        assertEquals("Egypt vs Morocco",
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        service.onNewToken("token-2");
        // The new token is sent asynchronously, so the test polls the server's record for the
        // signed-in account.
        TestBackend.await(() -> "token-2".equals(server.fcmToken("fan@example.com")));
    }

    @Test
    public void crashReportReachesTheErrorLogWithTheDevice() throws Exception {
        AuthManager auth = TestBackend.signIn("crash@example.com");
        // What App's uncaught-exception handler sends; the handler itself would then end the test
        // JVM. PlayerActivityTest drives the player's failure report, the other type.
        ErrorReporter.reportException(app, new IllegalStateException("boom"));

        // Exactly one report must arrive; the wait also covers the asynchronous send.
        TestBackend.await(() -> server.errorLog().size() == 1);
        Map<String, Object> report = server.errorLog().get(0);
        assertEquals("crash", report.get("type"));
        assertEquals("boom", report.get("message"));
        // The report must carry the signed-in device's id and its type.
        assertEquals(auth.getDeviceId(), report.get("device_id"));
        assertEquals("phone", report.get("device_type"));
    }

    @Test
    public void mainActivityIsDeclaredAndRoutesByVerification() throws Exception {
        // Throws if MainActivity is not declared in the manifest, failing the test before any
        // routing is checked.
        app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        AuthManager auth = TestBackend.signIn("main@example.com");
        // Pending verification must route to email verification, and clearing it must route to
        // home.
        auth.setVerificationPending(true);
        assertEquals(VerifyEmailActivity.class.getName(), routeOfMainActivity());
        auth.setVerificationPending(false);
        assertEquals(HomeActivity.class.getName(), routeOfMainActivity());
    }

    private String routeOfMainActivity() {
        // A fresh MainActivity on each call, whose first started intent shows where it routed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Enqueues the worker as its schedulers do and waits until it has finished. */
    private void run(Class<? extends ListenableWorker> worker) {
        // from builds a request with no constraints, so the worker runs here even when its
        // scheduled copy would wait for a condition.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        work.enqueue(request);
        TestBackend.await(() -> state(request).isFinished());
        // A worker that finished by failing or being cancelled fails the test here.
        assertEquals(WorkInfo.State.SUCCEEDED, state(request));
    }

    private WorkInfo.State state(OneTimeWorkRequest request) {
        try {
            // Checked exceptions from the future become AssertionError, so the lambdas passed to
            // await need no throws clause.
            return work.getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean queued(String uniqueName) {
        try {
            // True when any work exists under the unique name, in any state, finished included,
            // until it is pruned.
            return !work.getWorkInfosForUniqueWork(uniqueName).get().isEmpty();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<Notification> notifications() {
        // Lists every notification the shadow notification manager has recorded.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }
}
