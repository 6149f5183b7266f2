package com.dalnelix.tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Content loading helper.
 * 
 * Loads channels into a grid layout and shows an empty state on failure.
 * 
 * Usage in HomeActivity:
 *   HomeContentLoaderHelper helper = new HomeContentLoaderHelper(this, apiService, authManager);
 *   helper.loadChannelsInNetflixGrid(channelRow, "Live TV", callback);
 */
public class HomeContentLoaderHelper {

    private static final String TAG = "ContentLoaderHelper";
    private final HomeActivity activity;
    private final ApiService apiService;
    private final AuthManager authManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callback interface for content loading
     */
    public interface ContentCallback {
        void onSuccess(List<ApiService.Channel> channels);
        void onFailure(String error);
    }

    public HomeContentLoaderHelper(HomeActivity activity,
                                   ApiService apiService,
                                   AuthManager authManager) {
        this.activity = activity;
        this.apiService = apiService;
        this.authManager = authManager;
    }

    /**
     * Load channels into RecyclerView with a grid layout.
     * 
     * 3 columns on narrow screens, 4 columns on wide screens.
     * Shows a non-clickable empty state when nothing can be loaded.
     */
    public void loadChannelsInNetflixGrid(RecyclerView rv, String rowName, ContentCallback callback) {
        // With no auth header, no request is made.
        String authHeader = authManager.getAuthHeader();

        if (authHeader == null) {
            // The empty state is posted, but onFailure runs at once on the calling thread, so the
            // callback can come before the empty state appears.
            mainHandler.post(() -> showEmptyState(rv, rowName));
            if (callback != null) callback.onFailure("Not authenticated");
            return;
        }

        // The thread only builds and enqueues the call, and the response arrives through the
        // Retrofit callback. The catch covers errors thrown while doing so.
        new Thread(() -> {
            try {
                apiService.getChannels(authHeader, 0)
                        .enqueue(new Callback<List<ApiService.Channel>>() {
                            @Override
                            public void onResponse(Call<List<ApiService.Channel>> call,
                                                 Response<List<ApiService.Channel>> resp) {
                                // All view work and the callback run on the main looper, whatever
                                // thread delivers the response.
                                mainHandler.post(() -> {
                                    // An empty list is treated like a failed response and reported
                                    // as "No content".
                                    if (resp.isSuccessful() && resp.body() != null && !resp.body().isEmpty()) {
                                        setupNetflixGrid(rv, resp.body());
                                        if (callback != null) callback.onSuccess(resp.body());
                                    } else {
                                        showEmptyState(rv, rowName);
                                        if (callback != null) callback.onFailure("No content");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<List<ApiService.Channel>> call, Throwable t) {
                                mainHandler.post(() -> {
                                    Log.w(TAG, "Failed to load channels: " + t.getMessage());
                                    showEmptyState(rv, rowName);
                                    if (callback != null) callback.onFailure(t.getMessage());
                                });
                            }
                        });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    showEmptyState(rv, rowName);
                    if (callback != null) callback.onFailure(e.getMessage());
                });
            }
        }).start();
    }

    /**
     * Setup grid layout (3-4 columns) with NetflixGridAdapter
     */
    public void setupNetflixGrid(RecyclerView rv, List<ApiService.Channel> channels) {
        try {
            // Get screen width to determine columns
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // The threshold is in raw pixels: a width of 1920 or 1280 gives 4 columns, 1080 gives
            // 3.
            int columnCount = (screenWidth > 1200) ? 4 : 3;  // 4 for wide screens, 3 otherwise
            
            // Setup grid layout
            rv.setLayoutManager(new GridLayoutManager(activity, columnCount));
            
            NetflixGridAdapter adapter = new NetflixGridAdapter(activity, channels, item -> {
                // On item click - play the stream
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("stream_url", item.stream_url);
                intent.putExtra("channel_name", item.title);
                intent.putExtra("logo_url", item.getEffectiveLogo());
                // The parental lock reads the category name.
                intent.putExtra("category_name", item.getEffectiveCategoryName());
                // The player authorises subscription channels only when it gets both of these.
                intent.putExtra("channel_id", String.valueOf(item.id));
                intent.putExtra("category_access_type", item.category_access_type);
                activity.startActivity(intent);
            });
            
            rv.setAdapter(adapter);
            rv.setHasFixedSize(false);
            
        } catch (Exception e) {
            Log.e(TAG, "Error setting up Netflix grid: " + e.getMessage());
            // Uses a fixed row name here, not the caller's rowName.
            showEmptyState(rv, "Netflix Grid");
        }
    }

    /**
     * Show non-clickable empty state
     */
    private void showEmptyState(RecyclerView rv, String rowName) {
        try {
            // Create empty state
            List<ApiService.Channel> emptyList = new ArrayList<>();
            // A single placeholder channel with only a title. It has no URL or logo, so
            // HomeContentAdapter shows its text thumbnail.
            ApiService.Channel emptyItem = new ApiService.Channel();
            emptyItem.title = "No " + rowName + " available";
            emptyList.add(emptyItem);
            
            // Use HomeContentAdapter for empty state
            HomeContentAdapter adapter = new HomeContentAdapter(item -> {
                // Non-clickable - empty state doesn't do anything
            });
            // Clicks on the placeholder do nothing.
            adapter.submitList(emptyList);
            
            rv.setAdapter(adapter);
            
        } catch (Exception e) {
            Log.e(TAG, "Error showing empty state: " + e.getMessage());
        }
    }
}
