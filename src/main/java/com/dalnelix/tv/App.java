/*
 * Starts process-wide services once per process and gives static access to preferences and the
 * login token. onCreate stores the application context before anything else, because getPrefs and
 * the token helpers call methods on it; calling them before onCreate would throw a
 * NullPointerException. The token lives under one key in two preference files. Saves and clears
 * touch both files. Reads prefer the primary file, and a non-blank value found only in the legacy
 * file is copied back into the primary one.
 */
package com.dalnelix.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.security.ProviderInstaller;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide setup: keeps the application context for the static helpers, schedules the periodic
 * workers, chains a crash reporter in front of the existing handler, sets the orientation of every
 * activity but the players and the channel preview, which ask for landscape themselves, and installs
 * TV navigation on every activity.
 */
public class App extends Application {

    private static final String PREF_NAME = "app_prefs";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String LEGACY_PREF_NAME = "ambs_auth";
    /**
     * Set in onCreate and read by every static helper below; null until then.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        try {
            // Asks Play services to update the TLS security provider without blocking startup.
            // Either outcome is only logged, and the catch keeps a missing or failing Play
            // services library from stopping the rest of onCreate.
            ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                    Log.d("App", "Updated Android security provider installed");
                }

                @Override
                public void onProviderInstallFailed(int errorCode, Intent intent) {
                    Log.w("App", "Android security provider update unavailable: " + errorCode);
                }
            });
        } catch (Exception tlsProviderError) {
            Log.w("App", "Android security provider update unavailable", tlsProviderError);
        }

        // Runs here, before any activity is created, so the theme is set by the time the first
        // screen opens.
        ThemeManager theme = new ThemeManager(this);
        theme.applyTheme();

        // Both periodic jobs run only while a network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest schedulerWork = new PeriodicWorkRequest.Builder(
                SchedulerWorker.class, 6, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();

        // KEEP leaves an already scheduled job with this unique name in place, so restarting the
        // app neither resets its six-hour period nor adds a second copy.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                "api_schedule_worker", ExistingPeriodicWorkPolicy.KEEP, schedulerWork);

        // Fifteen minutes is the shortest interval WorkManager allows for periodic work.
        PeriodicWorkRequest liveMatchesWork = new PeriodicWorkRequest.Builder(
                LiveMatchesWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                "live_matches_worker", ExistingPeriodicWorkPolicy.KEEP, liveMatchesWork);

        // Captured before it is replaced, so crashes still reach the previous handler, normally
        // the platform's, which ends the process.
        final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    // Reporting is best effort; an exception thrown while reporting is dropped so
                    // the original crash is still passed on.
                    ErrorReporter.reportException(getApplicationContext(), e);
                } catch (Exception ignored) {
                }

                // Comparing against this stops the handler from calling itself; when there is no
                // other handler, exit code 2 ends the process.
                if (defaultHandler != null && defaultHandler != this) {
                    defaultHandler.uncaughtException(thread, e);
                } else {
                    System.exit(2);
                }
            }
        });

        // Orientation is set again on create, start and resume so it holds when an activity
        // returns to the foreground. Exceptions from the helpers are swallowed so they do not stop
        // the activity from opening.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    applyDeviceOrientation(activity);
                    TvNavigationHelper.install(activity);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                try {
                    applyDeviceOrientation(activity);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    applyDeviceOrientation(activity);
                    if (isTVDevice(activity)) {
                        // Only on TV devices, each resume hands the activity to the helper again
                        // to set focus.
                        TvNavigationHelper.focusFirstVisible(activity);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void applyDeviceOrientation(Activity activity) {
        // The players and the channel preview ask for landscape themselves; forcing portrait would
        // undo that and, with the recreation it causes, repeat the players' subscription refresh.
        if (activity instanceof PlayerActivity || activity instanceof MatchPlayerActivity
                || activity instanceof PlayerRedesignActivity) {
            return;
        }
        // Every activity not excluded above gets landscape on TV devices and portrait everywhere
        // else.
        if (isTVDevice(activity)) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private boolean isTVDevice(Context context) {
        try {
            // A detection error counts as not a TV, so the portrait branch is taken.
            return TvDeviceDetector.isTvDevice(context);
        } catch (Exception e) {
            return false;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAuthToken(String token) {
        // A null token is stored as an empty string, which getAuthToken treats as no token.
        String value = token != null ? token : "";
        getPrefs().edit().putString(KEY_AUTH_TOKEN, value).apply();
        if (appContext != null) {
            // Also written to the legacy file so both stores hold the same value.
            appContext.getSharedPreferences(LEGACY_PREF_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_AUTH_TOKEN, value)
                    .apply();
        }
    }

    public static String getAuthToken() {
        // A blank primary value counts as missing, so a stored empty string falls through to the
        // legacy file.
        String token = getPrefs().getString(KEY_AUTH_TOKEN, null);
        if (token != null && !token.trim().isEmpty()) {
            return token;
        }

        if (appContext != null) {
            String legacyToken = appContext.getSharedPreferences(LEGACY_PREF_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_AUTH_TOKEN, null);
            if (legacyToken != null && !legacyToken.trim().isEmpty()) {
                // Copies the legacy token into the primary file so later reads stop at the first
                // lookup.
                getPrefs().edit().putString(KEY_AUTH_TOKEN, legacyToken).apply();
                return legacyToken;
            }
        }

        return null;
    }

    public static void clearAuthToken() {
        // Removes the key from both files; clearing only the primary one would let getAuthToken
        // restore the token from the legacy file.
        getPrefs().edit().remove(KEY_AUTH_TOKEN).apply();
        if (appContext != null) {
            appContext.getSharedPreferences(LEGACY_PREF_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .remove(KEY_AUTH_TOKEN)
                    .apply();
        }
    }

    public static boolean isLoggedIn() {
        String token = getAuthToken();
        return token != null && !token.isEmpty();
    }
}
