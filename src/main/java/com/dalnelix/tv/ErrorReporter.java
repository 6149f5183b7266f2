/*
 * Sends crash reports and playback diagnostics to the backend as error-report requests tagged with
 * the device's id and type. Exceptions first pass through shouldSkipErrorReport, which walks the
 * cause chain and drops network-type failures; crash reports carry a stack trace built by
 * getStackTraceString. A shared flag lets only one playback diagnostic be in flight at a time and
 * is cleared when that request completes. Both kinds are sent asynchronously, and their outcomes
 * are only logged.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.util.Log;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Utility class for reporting errors to the backend.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    /**
     * Shared by every caller in the process; it is true while a playback diagnostic request is
     * outstanding.
     */
    private static final AtomicBoolean playbackReportInFlight = new AtomicBoolean(false);

    /**
     * Returns true if any throwable in the cause chain is one of the network exception types or
     * has a lowercased message containing one of the phrases below; null returns false. Example: a
     * RuntimeException wrapping a SocketTimeoutException is skipped.
     */
    static boolean shouldSkipErrorReport(Throwable throwable) {
        if (throwable == null) {
            return false;
        }

        Throwable current = throwable;
        while (current != null) {
            // A null message becomes empty, so for that link only the type checks can match.
            String message = current.getMessage() != null ? current.getMessage().toLowerCase() : "";

            // The message checks are substring tests, so text such as "DNS lookup failed" in any
            // link of the chain is enough to skip the report.
            if (current instanceof SocketTimeoutException
                    || current instanceof UnknownHostException
                    || current instanceof ConnectException
                    || current instanceof EOFException
                    || current instanceof SocketException
                    || message.contains("timeout")
                    || message.contains("timed out")
                    || message.contains("connection reset")
                    || message.contains("broken pipe")
                    || message.contains("network is unreachable")
                    || message.contains("dns")
                    || message.contains("host not found")
                    || message.contains("no route to host")) {
                return true;
            }

            current = current.getCause();
        }

        return false;
    }

    /**
     * Report an exception to the backend.
     *
     * @param context   Android context
     * @param throwable The exception/throwable to report
     */
    public static void reportException(Context context, Throwable throwable) {
        if (context == null || throwable == null) {
            return;
        }

        if (shouldSkipErrorReport(throwable)) {
            Log.d(TAG, "Skipping error report for network timeout/unreachable exception: " + throwable.getMessage());
            return;
        }

        // Falls back to toString, which gives at least the class name, when the message is null.
        String errorMessage = throwable.getMessage() != null ?
                throwable.getMessage() : throwable.toString();
        String stackTrace = getStackTraceString(throwable);

        AuthManager authManager = new AuthManager(context);
        String deviceId = authManager.getDeviceId();
        String deviceType = AuthManager.getDeviceType(context);

        // A crash report carries the stack trace as its details.
        ApiService.ErrorReportRequest request = new ApiService.ErrorReportRequest(
                "crash",
                errorMessage,
                stackTrace,
                deviceId,
                deviceType
        );

        ApiService apiService = RetrofitClient.getApiService();
        apiService.reportError(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, "Error reported successfully");
                } else {
                    Log.w(TAG, "Error report failed: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.w(TAG, "Failed to send error report", t);
            }
        });
    }

    public static void reportPlaybackDiagnostic(Context context, String errorMessage,
            String diagnosticJson) {
        if (context == null || errorMessage == null || diagnosticJson == null) {
            return;
        }

        // Drops, rather than queues, any diagnostic that arrives while another is still being
        // sent; compareAndSet makes the check and the set one atomic step across threads.
        if (!playbackReportInFlight.compareAndSet(false, true)) {
            return;
        }

        AuthManager authManager = new AuthManager(context.getApplicationContext());
        ApiService.ErrorReportRequest request = new ApiService.ErrorReportRequest(
                "playback",
                errorMessage,
                diagnosticJson,
                authManager.getDeviceId(),
                AuthManager.getDeviceType(context)
        );

        ApiService apiService = RetrofitClient.getApiService();
        apiService.reportError(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The flag is cleared in both callbacks, so the next diagnostic can go out
                // whatever the outcome of this one.
                playbackReportInFlight.set(false);
                if (response.isSuccessful()) {
                    Log.d(TAG, "Playback diagnostic reported successfully");
                } else {
                    Log.w(TAG, "Playback diagnostic report failed: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                playbackReportInFlight.set(false);
                Log.w(TAG, "Failed to send playback diagnostic", t);
            }
        });
    }

    /**
     * Builds a text trace for the throwable and then each cause in turn, with every frame listed
     * and none shortened. Example: A caused by B gives "A", A's frames, then "Caused by: B" and
     * B's frames.
     */
    private static String getStackTraceString(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        Throwable current = throwable;
        while (current != null) {
            sb.append(current.toString()).append("\n");
            for (StackTraceElement element : current.getStackTrace()) {
                sb.append("    at ").append(element.toString()).append("\n");
            }
            current = current.getCause();
            // The prefix is written only when another cause follows, so the text never ends with a
            // dangling "Caused by: ".
            if (current != null) {
                sb.append("Caused by: ");
            }
        }
        return sb.toString();
    }
}
