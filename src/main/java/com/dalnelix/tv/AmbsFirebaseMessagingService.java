/*
 * Handles incoming Firebase Cloud Messaging messages and token refreshes. onMessageReceived merges
 * the notification payload with the data payload, where notification fields win and data keys only
 * fill gaps, then passes title, body, channel name and stream URL to
 * NotificationHelper.showMatchNotification. onNewToken saves the token under "fcm_token" in the
 * "ambs_auth" preferences and, when AuthManager reports an auth token, sends it to the backend
 * through an asynchronous Retrofit call whose outcome is only logged.
 */
package com.dalnelix.tv;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmbsFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "NovaFCM";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Both start as null so that a missing field can be told apart from an empty one when the
        // data fallbacks are applied.
        String title = null;
        String body = null;
        if (message.getNotification() != null) {
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
        }

        String channelName = "";
        String streamUrl = "";
        if (message.getData() != null && !message.getData().isEmpty()) {
            if (title == null) title = message.getData().get("title");
            if (body == null) body = message.getData().get("body");
            // The body is taken from the "body" key first, and from "message" only when "body" is
            // absent.
            if (body == null) body = message.getData().get("message");
            // The channel name and stream URL fall back to empty strings, never null, so the
            // isEmpty check below and the helper always get non-null values.
            channelName = message.getData().get("channel_name") != null
                    ? message.getData().get("channel_name") : "";
            streamUrl = message.getData().get("stream_url") != null
                    ? message.getData().get("stream_url") : "";
        }

        // A message is shown only if it carries a title, a body or a stream URL. For example, data
        // holding only stream_url yields title "Nova TV" and an empty body, while data holding
        // only channel_name shows nothing.
        if (title != null || body != null || !streamUrl.isEmpty()) {
            if (title == null) title = "Nova TV";
            if (body == null) body = "";
            NotificationHelper.showMatchNotification(this, title, body, channelName, streamUrl);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Only the arrival of a token is logged, not its value.
        Log.d(TAG, "New FCM token received");

        try {
            // Stored first, where AuthManager.getFcmToken() reads it, so a token issued before
            // login still reaches the server with login's device registration.
            getSharedPreferences("ambs_auth", MODE_PRIVATE).edit().putString("fcm_token", token).apply();
            AuthManager authManager = new AuthManager(getApplicationContext());
            String authToken = authManager.getToken();
            // The new FCM token is only sent here when a user is logged in.
            if (authToken != null) {
                ApiService api = RetrofitClient.getApiService();
                ApiService.FcmTokenRequest request = new ApiService.FcmTokenRequest(token);
                // enqueue returns at once and Retrofit reports back later; any HTTP status, error
                // codes included, reaches onResponse, while only network or conversion failures
                // reach onFailure.
                api.registerFcmToken("Bearer " + authToken, request).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Log.d(TAG, "FCM token registered with backend: " + response.code());
                    }
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.w(TAG, "Failed to register FCM token", t);
                    }
                });
            }
        } catch (Exception e) {
            // This catch only covers errors thrown while saving the token or building the request;
            // a failed network call is reported through onFailure instead.
            Log.w(TAG, "Error registering token", e);
        }
    }
}
