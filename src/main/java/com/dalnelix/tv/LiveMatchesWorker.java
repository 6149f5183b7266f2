/*
 * Runs as a WorkManager job that fetches the match list, picks matches whose subtitle or title
 * reads as live, and posts one notification for each match not alerted before. Alerted matches are
 * remembered as keys in a private SharedPreferences string set, so later runs skip them. Any
 * exception asks WorkManager to retry.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiveMatchesWorker extends Worker {
    private static final String TAG = "LiveMatchesWorker";
    private static final String PREFS_NAME = "com.dalnelix.tv";
    private static final String KEY_NOTIFIED_LIVE_MATCHES = "notified_live_matches";

    public LiveMatchesWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        try {
            List<UpcomingMatchesActivity.Match> liveMatches = LiveMatchesFetcher.fetchMatches();
            if (liveMatches == null || liveMatches.isEmpty()) {
                return Result.success();
            }

            SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The set returned by getStringSet must not be modified, so it is copied. A second
            // copy lets the end of the run tell whether anything changed.
            Set<String> notified = new HashSet<>(prefs.getStringSet(KEY_NOTIFIED_LIVE_MATCHES, new HashSet<>()));
            Set<String> updated = new HashSet<>(notified);

            for (UpcomingMatchesActivity.Match match : liveMatches) {
                // The subtitle holds start time plus status as the fetcher builds it, so a status
                // such as 'Live' is found there. The title is checked as well.
                boolean isLive = LiveMatchesFetcher.isLiveStatus(match.subtitle) || LiveMatchesFetcher.isLiveStatus(match.title);
                if (!isLive) continue;

                String title = match.title != null ? match.title : "Live match";
                String subtitle = match.subtitle != null ? match.subtitle : "Now";
                String channel = match.channelName != null ? match.channelName : "Live";
                // Prefers the detail URL, then the stream URL, then an empty string.
                String url = match.detailUrl != null && !match.detailUrl.isEmpty() ? match.detailUrl : (match.streamUrl != null ? match.streamUrl : "");
                // Keyed as the matches screen keys it, so a match is alerted once by either.
                String dedupeKey = match.notifyKey();

                // Marked only once posted, so a match missed while notifications were off or not
                // permitted is announced on a later run.
                if (!updated.contains(dedupeKey)
                        && NotificationHelper.showMatchNotification(getApplicationContext(), title, subtitle, channel, url != null ? url : "")) {
                    updated.add(dedupeKey);
                }
            }

            // Writes only when a new key was added during this run.
            if (!updated.equals(notified)) {
                prefs.edit().putStringSet(KEY_NOTIFIED_LIVE_MATCHES, updated).apply();
            }

            return Result.success();
        } catch (Exception e) {
            // Also covers the IOException that fetchMatches rethrows when every candidate fails,
            // so the job is retried later.
            Log.w(TAG, "Failed to fetch live matches", e);
            return Result.retry();
        }
    }
}
