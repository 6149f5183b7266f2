/*
 * Downloads the whole channel catalog page by page in the background and caches the merged list
 * under the row key "full_inbuilt_channels". Each page is requested with the stored bearer token
 * when one exists. A 401 or 403 on that request retries the page anonymously. Paging stops at the
 * first short page or at a failed request. enqueue schedules a single network-constrained run of
 * the job.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ChannelCatalogPrefetchWorker extends Worker {

    private static final String TAG = "ChannelCatalogPrefetch";
    /**
     * Also serves as the loop's page limit, so one run fetches at most 100 pages of 100, that is
     * 10,000 channels.
     */
    private static final int PAGE_SIZE = 100;
    private final ApiService apiService;

    public ChannelCatalogPrefetchWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        apiService = RetrofitClient.getApiService();
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        RowCacheManager rowCacheManager = new RowCacheManager(context);
        ArrayList<ApiService.Channel> mergedChannels = new ArrayList<>();
        AuthManager authManager = new AuthManager(context);
        // The token is read once, so every page in this run uses the same choice between the
        // authorized and the anonymous call.
        String token = authManager.getToken();

        try {
            for (int page = 1; page <= PAGE_SIZE; page++) {
                // A blank or whitespace-only token selects the overload that sends no
                // Authorization argument.
                retrofit2.Call<List<ApiService.Channel>> call = token != null && !token.trim().isEmpty()
                        ? apiService.getChannels("Bearer " + token, page, PAGE_SIZE)
                        : apiService.getChannels(page, PAGE_SIZE);
                // A synchronous execute is acceptable here because doWork already runs on a
                // WorkManager background thread.
                Response<List<ApiService.Channel>> response = call.execute();

                if (!response.isSuccessful() || response.body() == null) {
                    // A 401 or 403 on the authorized call retries the same page anonymously, so a
                    // rejected token does not stop the prefetch. The empty header keeps the
                    // interceptor from adding the stored token again.
                    if ((response.code() == 401 || response.code() == 403)) {
                        response = apiService.getChannels("", page, PAGE_SIZE).execute();
                    }
                    if (!response.isSuccessful() || response.body() == null) {
                        break;
                    }
                }

                List<ApiService.Channel> pageItems = response.body();
                if (pageItems != null) {
                    mergedChannels.addAll(pageItems);
                }
                // A short page marks the last one; for example, 40 items on page 3 are merged and
                // the loop ends.
                if (pageItems == null || pageItems.size() < PAGE_SIZE) {
                    break;
                }
            }

            // Pages fetched before a failure are still saved, while a failure on page 1 saves
            // nothing.
            if (!mergedChannels.isEmpty()) {
                rowCacheManager.saveRow("full_inbuilt_channels", mergedChannels);
            }
            // An empty result asks WorkManager to retry, including when the server answers with an
            // empty list.
            return mergedChannels.isEmpty() ? Result.retry() : Result.success();
        } catch (Exception error) {
            Log.w(TAG, "Channel catalog prefetch failed", error);
            return Result.retry();
        }
    }

    public static Constraints constraints() {
        return new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
    }

    public static void enqueue(Context context) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ChannelCatalogPrefetchWorker.class)
                .setConstraints(constraints())
                .build();
        // KEEP leaves an already queued or running prefetch in place, so repeated calls do not
        // start parallel downloads.
        WorkManager.getInstance(context.getApplicationContext()).enqueueUniqueWork(
                "channel_catalog_prefetch",
                ExistingWorkPolicy.KEEP,
                request
        );
    }
}
