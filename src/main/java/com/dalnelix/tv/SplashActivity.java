/*
 * Shows the splash layout and holds it until three things have finished: a 3-second delay, an
 * app-version check, and, for a logged-in user with a token, a subscription refresh from the
 * server. Each completion path sets its flag and calls attemptNavigation, which starts
 * pendingIntent once all three flags are true, so the order in which the delay and the network
 * calls finish does not matter. The version check runs first, and its callback starts the refresh
 * or builds the destination directly. When a newer build is offered, a dialog can download the
 * package, compare its signatures with the installed app's, and hand it to the system installer.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Set by the 3-second delayed post on the splash image; this is the first of the three gates
     * checked by attemptNavigation.
     */
    private boolean splashDisplayed = false;
    /**
     * Set together with userRefreshComplete on every path out of the update check. It stays false
     * while a forced-update dialog is up, so in that case the splash never navigates on its own.
     */
    private boolean updateCheckComplete = false;
    private boolean userRefreshComplete = false;  // Track if refresh is done
    /**
     * Destination chosen by createNavigationIntent once the session state has settled. On each
     * path it is assigned before updateCheckComplete, so attemptNavigation never sees all flags
     * set while the intent is still missing.
     */
    private Intent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is set before super.onCreate so the activity is created in that mode. It is
        // the one chosen in Settings (ThemeManager); with no saved value it defaults to dark.
        SharedPreferences prefs = getSharedPreferences("ambs_prefs", MODE_PRIVATE);
        new ThemeManager(this).applyTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        View splashView = findViewById(R.id.splash_image);
        // The delay counts from layout inflation and runs alongside the network work below;
        // whichever finishes last triggers the navigation.
        splashView.postDelayed(() -> {
            splashDisplayed = true;
            attemptNavigation();
        }, 3000);

        // Initialize AuthManager (restores trial state)
        AuthManager authManager = new AuthManager(this);
        // Loaded before the update check, so the login and trial values that the callbacks and
        // createNavigationIntent read reflect the saved state even when the server is never
        // reached.
        authManager.loadSavedTrialState();

        // Debug: Log trial state for verification
        if (authManager.isOnFreeTrial()) {
            Log.d(TAG, "✅ Trial restored: " + authManager.getRemainingTrialTime());
        } else if (authManager.isTrialGranted()) {
            Log.d(TAG, "⚠️ Trial granted but expired: " + authManager.getRemainingTrialTime());
        } else {
            Log.d(TAG, "⚠️ No trial found on app start");
        }

        // Read once here and captured by the callbacks below; a false value sends the user to the
        // terms screen whatever the login state.
        boolean termsAccepted = prefs.getBoolean("terms_accepted", false);

        // Session work starts only when the version check ends without a forced update; a forced
        // update leaves the splash showing its dialog.
        checkForAppUpdate(() -> {
            ApiService apiService = RetrofitClient.getApiService();

            // Check if user is logged in
            if (authManager.isLoggedIn() && authManager.getToken() != null) {
                Log.d(TAG, "User is logged in, forcing refresh from server");
                forceRefreshFromServer(authManager, apiService, termsAccepted);
            } else {
                Log.d(TAG, "User not logged in, skipping refresh");
                userRefreshComplete = true;
                pendingIntent = createNavigationIntent(authManager, termsAccepted);
                updateCheckComplete = true;
                attemptNavigation();
            }
        });
    }

    /**
     * Force-refresh user data from server on splash screen
     */
    private void forceRefreshFromServer(AuthManager authManager, ApiService apiService, boolean termsAccepted) {
        // The method repeats the token check itself. Without a token it settles exactly like the
        // not-logged-in path in onCreate.
        if (authManager.getToken() == null) {
            Log.e(TAG, "forceRefreshFromServer: No token found");
            userRefreshComplete = true;
            pendingIntent = createNavigationIntent(authManager, termsAccepted);
            updateCheckComplete = true;
            attemptNavigation();
            return;
        }

        Log.d(TAG, "forceRefreshFromServer: Fetching latest user data from server");

        // Both callbacks end the same way, so navigation goes ahead whether or not the server
        // answers; only the saved session may differ.
        authManager.refreshSubscriptionFromServer(apiService,
                new AuthManager.SubscriptionRefreshCallback() {
                    @Override
                    public void onSuccess(ApiService.SubscriptionResponse response) {
                        Log.d(TAG, "forceRefreshFromServer: Server refresh succeeded");

                        // Validate trial state after refresh (using authManager directly)
                        if (response.getRemainingTrialSeconds() > 0) {
                            Log.d(TAG, "✅ Trial still active after refresh: " + authManager.getRemainingTrialTime());
                        } else if (response.trial_active) {
                            Log.d(TAG, "⚠️ Trial granted but expired after refresh");
                        }

                        userRefreshComplete = true;
                        pendingIntent = createNavigationIntent(authManager, termsAccepted);
                        updateCheckComplete = true;
                        attemptNavigation();
                    }

                    @Override
                    public void onError(String message) {
                        Log.e(TAG, "forceRefreshFromServer: Server refresh failed - " + message);

                        // Clear session on auth errors
                        if (message != null && (message.contains("401") ||
                                message.contains("403") ||
                                message.toLowerCase().contains("unauthorized") ||
                                message.toLowerCase().contains("blocked"))) {
                            authManager.logout();
                        }

                        userRefreshComplete = true;
                        pendingIntent = createNavigationIntent(authManager, termsAccepted);
                        updateCheckComplete = true;
                        attemptNavigation();
                    }
                });
    }

    /**
     * Check if current device is Android TV
     */
    private boolean isTVDevice() {
        return TvDeviceDetector.isTvDevice(this);
    }

    /**
     * Navigates once the splash delay, update check and user refresh have all finished
     */
    private void attemptNavigation() {
        // All three completion paths call this method, so the early return lets whichever finishes
        // last perform the navigation.
        if (!splashDisplayed || !updateCheckComplete || !userRefreshComplete) {
            return;
        }

        // Always navigate if pendingIntent is ready
        if (pendingIntent != null) {
            // finish removes the splash, so Back from the destination does not come back here.
            startActivity(pendingIntent);
            finish();
        }
    }

    /**
     * Create navigation intent based on user state
     * Handles terms acceptance, ban check, email verification and subscription status
     */
    private Intent createNavigationIntent(AuthManager authManager, boolean termsAccepted) {
        // Checks run in a fixed order with early returns: terms, then login, ban, email
        // verification and access. For example, a banned user with an unverified email is logged
        // out and sent to WelcomeActivity, never to verification.
        Intent intent;
        if (!termsAccepted) {
            intent = new Intent(SplashActivity.this, TermsAcceptanceActivity.class);
        } else if (authManager.isLoggedIn()) {
            // Check ban status first
            if (authManager.isBanned()) {
                // This method has side effects: the toast shows while the splash is still visible,
                // and the logout happens before any navigation.
                ToastUtils.showToast(this, "Your account has been banned. Please contact support.", Toast.LENGTH_LONG);
                authManager.logout();
                intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                return intent;
            }
            
            // Check if email verification is pending
            if (authManager.isVerificationPending() && !authManager.isEmailVerified()) {
                // User needs to complete email verification
                intent = new Intent(SplashActivity.this, VerifyEmailActivity.class);
                intent.putExtra("email", authManager.getUserEmail());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return intent;
            }
            
            // Check if email verification is required
            if (!authManager.isEmailVerified()) {
                // User hasn't verified email yet
                intent = new Intent(SplashActivity.this, VerifyEmailActivity.class);
                intent.putExtra("email", authManager.getUserEmail());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return intent;
            }

            // User logged in and verified - check access
            if (!authManager.canAccessContent()) {
                String trialMessage = authManager.isTrialExpired()
                        ? "Your " + authManager.getTrialDurationMinutes() + "-minute free trial has ended. Browse the home screen, then subscribe to unlock content."
                        : "Subscription expired. Browse the home screen, then subscribe to unlock content.";
                ToastUtils.showToast(this, trialMessage, Toast.LENGTH_LONG);
            }

            // Show trial status if active
            if (authManager.isOnFreeTrial() && !authManager.isTrialExpired()) {
                String trialTime = authManager.getRemainingTrialTime();
                ToastUtils.showToast(this, "Free trial active: " + trialTime, Toast.LENGTH_LONG);
            }

            intent = new Intent(SplashActivity.this, HomeActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, WelcomeActivity.class);
        }

        return intent;
    }

    /**
     * onNoForcedUpdate runs on an HTTP error, an empty body, a network failure, has_update false,
     * a version_code of BuildConfig.VERSION_CODE or lower, or the "Later" button or Back on the
     * optional dialog.
     */
    private void checkForAppUpdate(Runnable onNoForcedUpdate) {
        // Every outcome other than a newer build with has_update set ends in onNoForcedUpdate; a
        // newer build shows a dialog instead.
        RetrofitClient.getApiService().getLatestAppVersion().enqueue(new Callback<ApiService.AppVersionResponse>() {
            @Override
            public void onResponse(Call<ApiService.AppVersionResponse> call, Response<ApiService.AppVersionResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    onNoForcedUpdate.run();
                    return;
                }

                ApiService.AppVersionResponse appVersion = response.body();
                // For example, with VERSION_CODE 136, version_code 136 is ignored, while 137 with
                // has_update shows a dialog.
                if (!appVersion.has_update || appVersion.version_code <= BuildConfig.VERSION_CODE) {
                    onNoForcedUpdate.run();
                    return;
                }

                // A forced update passes a no-op continuation and a non-cancellable dialog, so
                // startup can only go on by installing.
                if (appVersion.is_force_update) {
                    showUpdateDialog(appVersion.version_name, appVersion.apk_url, appVersion.changelog, true, () -> {
                        // Forced update: the app does not continue without updating.
                    });
                } else {
                    showUpdateDialog(appVersion.version_name, appVersion.apk_url, appVersion.changelog, false, onNoForcedUpdate);
                }
            }

            @Override
            public void onFailure(Call<ApiService.AppVersionResponse> call, Throwable t) {
                onNoForcedUpdate.run();
            }
        });
    }

    private void showUpdateDialog(String versionName, String apkUrl, String changelog, boolean isForced, Runnable onLater) {
        // The message is built from optional fields: a null version name reads "AMBS TV update is
        // available." and a null changelog is left out.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(isForced ? "Update Required" : "Update Available")
                .setMessage("AMBS TV " + (versionName != null ? "version " + versionName : "update") + " is available.\n\n"
                        + (changelog != null ? changelog + "\n\n" : "")
                        + (isForced ? "You must update to continue using the app." : "Update now for the latest improvements."))
                .setCancelable(!isForced)
                // A failed download shows this dialog again, so the user can retry or go on.
                .setPositiveButton("Update Now", (dialog, which) -> downloadAndInstallApk(apkUrl,
                        () -> showUpdateDialog(versionName, apkUrl, changelog, isForced, onLater)));

        // Only the optional dialog offers "Later" and can be cancelled; both resume normal startup.
        if (!isForced) {
            builder.setNegativeButton("Later", (dialog, which) -> onLater.run());
            builder.setOnCancelListener(dialog -> onLater.run());
        }

        builder.show();
    }

    private void downloadAndInstallApk(String apkUrl, Runnable onFailure) {
        // A null or blank link fails at once and shows the dialog again through onFailure, without
        // starting a thread.
        if (apkUrl == null || apkUrl.trim().isEmpty()) {
            Toast.makeText(this, "Update link is unavailable.", Toast.LENGTH_LONG).show();
            onFailure.run();
            return;
        }

        Toast.makeText(this, "Downloading update...", Toast.LENGTH_LONG).show();

        // A new single-thread executor per attempt keeps the network and file work off the UI
        // thread. The finally block shuts it down once this one task ends, so the thread does not
        // linger.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                // Connecting may wait up to 15 seconds and each read up to 60 seconds; a timeout
                // throws and lands in the catch below.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.connect();

                // Each attempt overwrites the same file in the app-specific external Downloads
                // folder, so retries do not pile up copies.
                File apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ambs-tv-update.apk");
                try (InputStream input = connection.getInputStream();
                     FileOutputStream output = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream;
                    // try-with-resources closes both streams even on error.
                    while ((bytesRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                }

                // The package is checked before any install intent is built. On a mismatch the
                // file is deleted and the thrown exception reaches the catch, which shows the
                // failure toast and then the update dialog again.
                if (!isSignedLikeThisApp(apkFile)) {
                    apkFile.delete();
                    throw new SecurityException("Downloaded package does not match the installed app");
                }

                // Activity and UI calls go back to the main thread. The content URI, with a read
                // grant, lets the system installer open a file that belongs to this app.
                runOnUiThread(() -> {
                    Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW, apkUri);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(installIntent);
                    finish();
                });
            } catch (Exception e) {
                Log.e(TAG, "APK download failed", e);
                runOnUiThread(() -> {
                    Toast.makeText(this, "Update download failed. Please try again.", Toast.LENGTH_LONG).show();
                    onFailure.run();
                });
            } finally {
                executor.shutdown();
            }
        });
    }

    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        // Reads the package name and signatures straight from the downloaded file without
        // installing it; null means the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so the signer lists must match in count
            // and order. For example, a package signed with a different key, or with one extra
            // signer, returns false.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
