package com.dalnelix.tv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

/**
 * Warms the shared cache by preparing a throwaway player on the URL, letting it load for a fixed 3
 * s and then releasing it.
 */
public class PrefetchWorker extends Worker {

    private static final String TAG = "PrefetchWorker";
    /** Kept here so a failed prefetch can still release it. */
    private ExoPlayer player;

    public PrefetchWorker(
            Context context,
            WorkerParameters workerParams
    ) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        String url = getInputData().getString("stream_url");

        // A missing or empty URL is a permanent failure, so WorkManager does not retry it.
        if (url == null || url.isEmpty()) {
            return Result.failure();
        }

        try {
            player = new ExoPlayer.Builder(
                    getApplicationContext()
            ).build();

            CacheDataSource.Factory cacheFactory =
                    CacheManager.buildCacheDataSourceFactory(
                            getApplicationContext()
                    );

            DefaultMediaSourceFactory mediaSourceFactory =
                    new DefaultMediaSourceFactory(cacheFactory);

            // A worker thread has no Looper, so the player belongs to the main one, and ExoPlayer
            // throws when called from any other thread: it is driven there.
            Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> {
                player.setMediaSource(
                        mediaSourceFactory.createMediaSource(
                                MediaItem.fromUri(url)
                        )
                );

                player.prepare();
            });

            // Let the player buffer into the cache for a short while.
            Thread.sleep(3000);

            // Whatever loaded into the cache during the wait stays there after release.
            main.post(player::release);

            return Result.success();

        } catch (Exception e) {
            Log.w(TAG, "Prefetch failed", e);
            if (player != null) {
                new Handler(Looper.getMainLooper()).post(player::release);
            }
            return Result.retry();
        }
    }
}
