/*
 * A WorkManager job that posts one match notification from its input data, putting defaults in
 * place of missing keys. It reports success whenever the helper returns, even when the helper
 * posted nothing because notifications are off or permission is missing. Only an exception gives
 * Result.failure, which WorkManager does not retry.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationWorker extends Worker {
    private static final String TAG = "NotificationWorker";

    public NotificationWorker(@NonNull Context ctx, @NonNull WorkerParameters params) { super(ctx, params); }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String title = getInputData().getString("title");
            String time = getInputData().getString("time");
            String channel = getInputData().getString("channel");
            String streamUrl = getInputData().getString("stream_url");
            // A missing stream_url becomes "", which NotificationHelper routes to the web match
            // page.
            NotificationHelper.showMatchNotification(getApplicationContext(), title == null ? "Match starting" : title, time == null ? "Now" : time, channel == null ? "Channel" : channel, streamUrl == null ? "" : streamUrl);
            return Result.success();
        } catch (Exception e) {
            Log.w(TAG, "NotificationWorker failed", e);
            return Result.failure();
        }
    }
}
