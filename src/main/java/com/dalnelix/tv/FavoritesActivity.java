/*
 * Lists the user's favourites and offers add, remove and rate calls against the backend.
 * loadFavorites uses the server list when a login token exists and the request succeeds, and
 * otherwise falls back to the "url|title" entries kept by FavoritesManager. Both paths turn their
 * entries into ApiService.Channel rows and then into Channel items for the adapter. serverChannels
 * records which leading rows came from the server, so the click handler adds category and id
 * extras for those rows only. Successful add and remove calls reload the list.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity displaying user's favorite channels and movies.
 */
public class FavoritesActivity extends AppCompatActivity {
    
    /** Server id of a channel to add on opening (the channel cards' favourite button). */
    public static final String EXTRA_ADD_CHANNEL_ID = "add_channel_id";
    
    private AuthManager authManager;
    private ApiService apiService;
    private RecyclerView favoritesRecyclerView;
    private ChannelAdapter favoritesAdapter;
    private TextView emptyStateText;
    // The server's channel favourites, shown first in the list.
    private java.util.List<ApiService.Channel> serverChannels = new java.util.ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        
        authManager = new AuthManager(this);
        apiService = RetrofitClient.getApiService();
        
        // Views are set up before loadFavorites, so its callbacks have the adapter and the
        // empty-state text to update.
        setupHeader();
        setupFavoritesList();
        loadFavorites();
        // The extra defaults to -1, so any id of 0 or above triggers an add, which needs a login
        // token and reloads the list on success.
        int addChannelId = getIntent().getIntExtra(EXTRA_ADD_CHANNEL_ID, -1);
        if (addChannelId >= 0) addToFavorites("channel", addChannelId);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen; on first start it follows onCreate's own call, so two
        // loads are requested.
        loadFavorites();
    }
    
    private void setupHeader() {
        ImageView backButton = findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.setOnClickListener(v -> finish());
        }
        
        TextView title = findViewById(R.id.activity_title);
        if (title != null) {
            title.setText("My Favorites");
        }
    }
    
    private void setupFavoritesList() {
        favoritesRecyclerView = findViewById(R.id.favorites_recycler);
        emptyStateText = findViewById(R.id.empty_state_text);
        
        if (favoritesRecyclerView != null) {
            favoritesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            
            // Example: with two server channels and one favourite movie, clicks at positions 0 and
            // 1 carry category, id and access-type extras, while position 2 gets only name, URL
            // and logo.
            ChannelAdapter.OnChannelClickListener clickListener = (channel, position) -> {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("channel_name", channel.getTitle());
                intent.putExtra("stream_url", channel.getUrl());
                intent.putExtra("logo_url", channel.getLogo());
                // Server channels come first in the list; the player's PIN and authorisation read these.
                if (position < serverChannels.size()) {
                    ApiService.Channel item = serverChannels.get(position);
                    intent.putExtra("category_name", item.getEffectiveCategoryName());
                    intent.putExtra("channel_id", String.valueOf(item.id));
                    intent.putExtra("category_access_type", item.category_access_type);
                }
                startActivity(intent);
            };
            
            // The adapter starts empty; showFavoritesList replaces its contents once a load
            // finishes.
            favoritesAdapter = new ChannelAdapter(this, new java.util.ArrayList<>(), clickListener);
            favoritesRecyclerView.setAdapter(favoritesAdapter);
        }
    }
    
    private void loadFavorites() {
        String token = authManager.getToken();
        if (token == null || token.isEmpty()) {
            // User not logged in, use local favorites
            loadFavoritesLocal();
            return;
        }
        
        // Load from backend
        Call<ApiService.FavoritesResponse> call = apiService.getFavorites("Bearer " + token);
        call.enqueue(new Callback<ApiService.FavoritesResponse>() {
            @Override
            public void onResponse(Call<ApiService.FavoritesResponse> call, Response<ApiService.FavoritesResponse> response) {
                // A non-success status or a null body falls back to local favourites, the same as
                // a transport failure.
                if (response.isSuccessful() && response.body() != null) {
                    ApiService.FavoritesResponse favorites = response.body();
                    displayFavoritesFromBackend(favorites);
                } else {
                    loadFavoritesLocal();
                }
            }
            
            @Override
            public void onFailure(Call<ApiService.FavoritesResponse> call, Throwable t) {
                Log.w("FavoritesActivity", "Failed to load favorites from backend", t);
                loadFavoritesLocal();
            }
        });
    }
    
    private void displayFavoritesFromBackend(ApiService.FavoritesResponse favorites) {
        java.util.List<ApiService.Channel> displayList = new java.util.ArrayList<>();
        // serverChannels is set before the list is shown so click positions line up with the new
        // rows; a null channel list resets it to empty.
        serverChannels = favorites.channels != null ? favorites.channels : new java.util.ArrayList<>();
        
        // Add channels
        if (favorites.channels != null && !favorites.channels.isEmpty()) {
            displayList.addAll(favorites.channels);
        }
        
        // Convert movies to Channel format for display
        if (favorites.movies != null && !favorites.movies.isEmpty()) {
            for (ApiService.Movie movie : favorites.movies) {
                ApiService.Channel movieAsChannel = new ApiService.Channel();
                // Movies copy id, title, video URL and poster into the channel fields, so they
                // open through the same click handler as channels.
                movieAsChannel.id = movie.id;
                movieAsChannel.title = movie.title;
                movieAsChannel.stream_url = movie.video_url;
                movieAsChannel.logo_url = movie.poster_url;
                displayList.add(movieAsChannel);
            }
        }
        
        // Convert series to Channel format for display
        if (favorites.series != null && !favorites.series.isEmpty()) {
            for (ApiService.Series series : favorites.series) {
                ApiService.Channel seriesAsChannel = new ApiService.Channel();
                seriesAsChannel.id = series.id;
                seriesAsChannel.title = series.title;
                seriesAsChannel.stream_url = null; // Series don't have direct stream URL
                seriesAsChannel.logo_url = series.poster_url;
                displayList.add(seriesAsChannel);
            }
        }
        
        // The empty state shows only when channels, movies and series are all null or empty.
        if (!displayList.isEmpty()) {
            showFavoritesList(displayList);
        } else {
            showEmptyState();
        }
    }
    
    private void loadFavoritesLocal() {
        // Load from local SharedPreferences
        serverChannels = new java.util.ArrayList<>();
        // With serverChannels cleared just above, no local row gets category or id extras when
        // clicked.
        FavoritesManager favoritesManager = new FavoritesManager(this);
        // The entries come from a HashSet copy, so the rows have no fixed order.
        java.util.Set<String> favorites = favoritesManager.getAllFavorites();
        
        if (favorites != null && !favorites.isEmpty()) {
            // Convert to display format
            java.util.List<ApiService.Channel> displayList = new java.util.ArrayList<>();
            for (String favoriteKey : favorites) {
                // Favorite key format: "url|title"
                String[] parts = favoriteKey.split("\\|", 2);
                if (parts.length == 2) {
                    String url = parts[0];
                    String title = parts[1];
                    ApiService.Channel channel = new ApiService.Channel();
                    channel.title = title;
                    channel.stream_url = url;
                    channel.logo_url = "";
                    displayList.add(channel);
                }
            }
            
            // If every entry was malformed, this falls through to the empty state, just like an
            // empty set.
            if (!displayList.isEmpty()) {
                showFavoritesList(displayList);
                return;
            }
        }
        
        // No favorites found
        showEmptyState();
    }
    
    /**
     * Shows the list and hides the empty text; showEmptyState does the reverse.
     */
    private void showFavoritesList(java.util.List<ApiService.Channel> favorites) {
        if (favoritesRecyclerView != null) {
            favoritesRecyclerView.setVisibility(android.view.View.VISIBLE);
        }
        if (emptyStateText != null) {
            emptyStateText.setVisibility(android.view.View.GONE);
        }
        
        // Every row gets the same fixed "Favorite" value as its third constructor argument,
        // whatever its source.
        java.util.List<Channel> channels = new java.util.ArrayList<>();
        for (ApiService.Channel apiChannel : favorites) {
            Channel channel = new Channel(
                apiChannel.title,
                apiChannel.stream_url,
                "Favorite",
                apiChannel.logo_url
            );
            channels.add(channel);
        }
        
        favoritesAdapter.updateChannels(channels);
    }
    
    private void showEmptyState() {
        if (favoritesRecyclerView != null) {
            favoritesRecyclerView.setVisibility(android.view.View.GONE);
        }
        if (emptyStateText != null) {
            emptyStateText.setVisibility(android.view.View.VISIBLE);
            emptyStateText.setText("No favorites yet.\nAdd channels and movies to your favorites!");
        }
    }
    
    /**
     * Add item to favorites.
     */
    public void addToFavorites(String type, int id) {
        String token = authManager.getToken();
        if (token == null || token.isEmpty()) {
            Toast.makeText(this, "Please login to add favorites", Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The type string and id go to the server as given; onCreate calls this with type
        // "channel".
        ApiService.AddFavoriteRequest request = new ApiService.AddFavoriteRequest(type, id);
        Call<ApiService.FavoriteResponse> call = apiService.addFavorite("Bearer " + token, request);
        
        call.enqueue(new Callback<ApiService.FavoriteResponse>() {
            @Override
            public void onResponse(Call<ApiService.FavoriteResponse> call, Response<ApiService.FavoriteResponse> response) {
                // A non-success status shows nothing; only success toasts and reloads, and only a
                // transport failure shows the failure toast.
                if (response.isSuccessful()) {
                    Toast.makeText(FavoritesActivity.this, "Added to favorites", Toast.LENGTH_SHORT).show();
                    loadFavorites(); // Refresh
                }
            }
            
            @Override
            public void onFailure(Call<ApiService.FavoriteResponse> call, Throwable t) {
                Toast.makeText(FavoritesActivity.this, "Failed to add favorite", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Remove item from favorites.
     */
    public void removeFromFavorites(String type, int id) {
        // Unlike add and rate, a missing token returns here with no toast.
        String token = authManager.getToken();
        if (token == null || token.isEmpty()) {
            return;
        }
        
        // Type and id go to the call as separate arguments, not in a request body as they do for
        // add.
        Call<Void> call = apiService.removeFavorite("Bearer " + token, type, id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(FavoritesActivity.this, "Removed from favorites", Toast.LENGTH_SHORT).show();
                    loadFavorites(); // Refresh
                }
            }
            
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(FavoritesActivity.this, "Failed to remove favorite", Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Rate an item.
     */
    public void rateItem(String type, int id, double rating) {
        String token = authManager.getToken();
        if (token == null || token.isEmpty()) {
            Toast.makeText(this, "Please login to rate", Toast.LENGTH_SHORT).show();
            return;
        }
        
        ApiService.RatingRequest request = new ApiService.RatingRequest(type, id, rating);
        Call<ApiService.RatingResponse> call = apiService.rateItem("Bearer " + token, request);
        
        call.enqueue(new Callback<ApiService.RatingResponse>() {
            @Override
            public void onResponse(Call<ApiService.RatingResponse> call, Response<ApiService.RatingResponse> response) {
                if (response.isSuccessful()) {
                    // The toast echoes the rating as it was passed in; the response body is not
                    // read.
                    Toast.makeText(FavoritesActivity.this, "Rating saved: " + rating, Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<ApiService.RatingResponse> call, Throwable t) {
                Toast.makeText(FavoritesActivity.this, "Failed to save rating", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
