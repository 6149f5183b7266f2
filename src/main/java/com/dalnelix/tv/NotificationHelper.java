/*
 * Builds and posts match notifications, and returns false without posting when the stored
 * preference is off or, from Android 13, POST_NOTIFICATIONS is not granted. The channel is created
 * before every post, so callers need no setup step first. shouldUseWebView classifies the stream
 * URL to choose the target activity.
 */
package com.dalnelix.tv;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Posts match notifications on one high-importance channel. Tapping a notification opens a match
 * page in MatchPlayerActivity and a stream or YouTube link in PlayerActivity.
 */
public class NotificationHelper {
    /**
     * Channel settings are kept per id, so a new id would create a separate channel with default
     * user settings.
     */
    private static final String CHANNEL_ID = "ambs_matches";

    public static void createChannel(Context ctx) {
        // Channels exist only from API 26. Below that nothing is created, and the builder's
        // priority governs how the notification appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(CHANNEL_ID, "Match Notifications", NotificationManager.IMPORTANCE_HIGH);
            ch.setDescription("Notifications when matches start or scheduled");
            NotificationManager nm = ctx.getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not reset the user's chosen
            // importance, so calling this on every post is harmless.
            if (nm != null) nm.createNotificationChannel(ch);
        }
    }

    public static boolean showMatchNotification(Context ctx, String title, String subtitle, String channelName, String streamUrl) {
        SharedPreferences prefs = ctx.getSharedPreferences("com.dalnelix.tv", Context.MODE_PRIVATE);
        // Defaults to true, so notifications stay on until this key is set to false.
        boolean liveEnabled = prefs.getBoolean("live_match_notifications_enabled", true);
        if (!liveEnabled) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        createChannel(ctx);

        // Any URL that is not a direct media or YouTube link, including an empty one, opens the
        // web match page.
        boolean matchPage = shouldUseWebView(streamUrl);
        Intent intent = new Intent(ctx, matchPage ? MatchPlayerActivity.class : PlayerActivity.class);
        intent.putExtra("stream_url", streamUrl);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("is_webview", matchPage);
        // MatchPlayerActivity is also given the URL under its own extra key. stream_url and
        // channel_name are set for both targets.
        if (matchPage) intent.putExtra(MatchPlayerActivity.EXTRA_MATCH_URL, streamUrl);
        // NEW_TASK is needed because ctx may be a non-activity context; NotificationWorker passes
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The current time as request code gives each PendingIntent its own slot, so
        // FLAG_UPDATE_CURRENT does not replace an earlier notification's extras. The int cast
        // truncates the milliseconds.
        PendingIntent pi = PendingIntent.getActivity(ctx, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(title)
                .setContentText(subtitle + " • " + channelName)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pi);

        // A time-derived id makes each post a separate notification instead of replacing the
        // previous one.
        NotificationManagerCompat.from(ctx).notify((int) System.currentTimeMillis(), builder.build());
        return true;
    }

    private static boolean shouldUseWebView(String streamUrl) {
        if (streamUrl == null || streamUrl.isEmpty()) return true;
        String normalized = streamUrl.toLowerCase();
        boolean directVideo = normalized.contains(".m3u8")
                || normalized.contains(".mp4")
                || normalized.contains(".mpd")
                || normalized.contains(".m3u")
                || normalized.contains("youtube.com")
                || normalized.contains("youtu.be")
                || normalized.contains(".ism/manifest");
        return !directVideo;
    }
}
