/*
 * Runs as a WorkManager job that asks the API for upcoming matches over a window in UTC, then
 * turns each match into delayed WorkManager requests. A failed call or any thrown error asks
 * WorkManager to run the job again. A response that is not successful, or has no body, still
 * counts as success, so it is not retried. Each match is handled in its own try block, so one
 * match with a bad start time does not stop the others.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Fetches matches starting within the next 24 hours and enqueues a prefetch and a notification for
 * each one. Both are unique work named after the match id, so later runs and the boot run keep the
 * requests already queued instead of adding more.
 */
public class SchedulerWorker extends Worker {

    private static final String TAG = "SchedulerWorker";
    private static final long PREFETCH_LEAD_SECONDS = 30L; // start prefetch before match

    public SchedulerWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        try {
            ApiService api = RetrofitClient.getApiService();
            Date now = new Date();
            // The pattern writes a literal 'Z' after the time, so the zone must be set to UTC for
            // that suffix to be true.
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String from = isoFormat.format(now);
            // The window ends exactly one day after now, for example from 12:00:00Z to 12:00:00Z
            // the next day.
            String to = isoFormat.format(new Date(now.getTime() + TimeUnit.DAYS.toMillis(1))); // next 24h
            // execute() runs the call on this worker's thread and waits for the reply.
            Response<List<ApiService.ScheduleMatch>> resp = api.getUpcomingMatches(from, to).execute();
            if (resp.isSuccessful() && resp.body() != null) {
                List<ApiService.ScheduleMatch> matches = resp.body();
                for (ApiService.ScheduleMatch match : matches) {
                    scheduleForMatch(match);
                }
            }
            return Result.success();
        } catch (Exception e) {
            Log.w(TAG, "Failed to fetch schedules", e);
            // Any exception, including a network failure, returns retry so WorkManager schedules
            // this job again.
            return Result.retry();
        }
    }

    private void scheduleForMatch(ApiService.ScheduleMatch match) {
        try {
            // The same UTC pattern as the query, so start_time must match it exactly or parse
            // throws and the match is skipped.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date start = fmt.parse(match.start_time);
            if (start == null) return;

            long now = System.currentTimeMillis();
            long startMillis = start.getTime();

            // A start at or before now shows the notification at once and queues no work. It is
            // shown directly, so the unique-work KEEP rule does not stop a repeat on a later run.
            if (startMillis <= now) {
                // Match already started - show immediate notification
                NotificationHelper.showMatchNotification(getApplicationContext(), match.title, match.start_time, match.channel_name, match.stream_url != null ? match.stream_url : "");
                return;
            }

            // Schedule prefetch a bit earlier (if possible)
            long prefetchTime = Math.max(now, startMillis - PREFETCH_LEAD_SECONDS * 1000L);

            Data dataPrefetch = new Data.Builder()
                    .putString("stream_url", match.stream_url != null ? match.stream_url : "")
                    .build();

            OneTimeWorkRequest prefetch = new OneTimeWorkRequest.Builder(PrefetchWorker.class)
                    .setInitialDelay(prefetchTime - now, TimeUnit.MILLISECONDS)
                    .setInputData(dataPrefetch)
                    .build();

            WorkManager.getInstance(getApplicationContext())
                    .enqueueUniqueWork("match_prefetch_" + match.id, ExistingWorkPolicy.KEEP, prefetch);

            // Schedule notification at the match start time
            Data dataNotify = new Data.Builder()
                    .putString("title", match.title)
                    .putString("time", match.start_time)
                    .putString("channel", match.channel_name)
                    .putString("stream_url", match.stream_url != null ? match.stream_url : "")
                    .build();

            // The notification delay is the full time left until the start, so it fires about 30
            // seconds after the prefetch.
            OneTimeWorkRequest notify = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                    .setInitialDelay(startMillis - now, TimeUnit.MILLISECONDS)
                    .setInputData(dataNotify)
                    .build();

            WorkManager.getInstance(getApplicationContext())
                    .enqueueUniqueWork("match_notify_" + match.id, ExistingWorkPolicy.KEEP, notify);
        } catch (Exception e) {
            // Failures here are only logged; doWork still returns success for the run.
            Log.w(TAG, "scheduleForMatch failed", e);
        }
    }
}
