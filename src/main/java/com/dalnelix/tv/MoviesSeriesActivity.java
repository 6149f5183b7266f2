/*
 * Shows movies from the backend in a two-column grid under a row of tab labels, with bottom
 * navigation to other screens. onCreate installs an empty adapter, then starts one asynchronous
 * request for the movie list; on success the body is copied into movieList and renderMovies
 * replaces the adapter with one built from it. On failure the grid keeps what it shows and a toast
 * appears.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoviesSeriesActivity extends AppCompatActivity {

    private RecyclerView movieGrid;
    /**
     * Holds the movies from the last successful response; each success clears it before adding, so
     * entries never pile up.
     */
    private final List<ApiService.Movie> movieList = new ArrayList<>();
    private final List<ApiService.Category> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_series);

        movieGrid = findViewById(R.id.movieGrid);
        movieGrid.setLayoutManager(new GridLayoutManager(this, 2));
        // An empty adapter gives the grid something to lay out until the request returns.
        movieGrid.setAdapter(new MoviesSeriesAdapter(this, new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));

        setupTabs();
        loadMoviesFromBackend();
        wireBottomNav();
    }

    /**
     * Tabs are plain labels with no click handlers; Movies gets a different text color from the
     * rest, marking it as the current tab.
     */
    private void setupTabs() {
        android.widget.LinearLayout tabRow = findViewById(R.id.tabRow);
        List<String> tabs = Arrays.asList("Movies", "Series", "Live", "My List");
        for (String tab : tabs) {
            TextView tv = new TextView(this);
            tv.setText(tab);
            tv.setTextColor(tab.equals("Movies") ? 0xFF00B4D8 : 0xFF94A3B8);
            tv.setPadding(18,10,18,10);
            tv.setBackgroundResource(R.drawable.stream_card_bg);
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(6,0,6,0);
            tv.setLayoutParams(lp);
            tabRow.addView(tv);
        }
    }

    private void loadMoviesFromBackend() {
        // Retrofit on Android runs enqueue callbacks on the main thread, so the toasts and adapter
        // change below happen there.
        RetrofitClient.getApiService().getMovies(null, 1).enqueue(new Callback<List<ApiService.Movie>>() {
            @Override
            public void onResponse(Call<List<ApiService.Movie>> call, Response<List<ApiService.Movie>> response) {
                // A non-2xx status or a missing body is handled like a network failure: a toast
                // only, with movieList untouched.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(MoviesSeriesActivity.this, "Unable to load movies from backend", Toast.LENGTH_SHORT).show();
                    return;
                }
                movieList.clear();
                movieList.addAll(response.body());
                renderMovies();
            }

            @Override
            public void onFailure(Call<List<ApiService.Movie>> call, Throwable t) {
                Toast.makeText(MoviesSeriesActivity.this, "Unable to load movies from backend", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds three parallel lists where index i describes movie i, with Untitled and From backend
     * used for a null title or description and the same placeholder icon for every entry; e.g. a
     * movie with no title and description Drama shows Untitled and Drama.
     */
    private void renderMovies() {
        List<String> names = new ArrayList<>();
        List<String> desc = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        for (ApiService.Movie movie : movieList) {
            names.add(movie.title != null ? movie.title : "Untitled");
            desc.add(movie.description != null ? movie.description : "From backend");
            icons.add(R.drawable.hero_placeholder);
        }
        movieGrid.setAdapter(new MoviesSeriesAdapter(this, names, desc, icons));
    }

    /**
     * Each button starts its screen and finishes this one, so going back does not return here.
     */
    private void wireBottomNav() {
        findViewById(R.id.bottomNavLive).setOnClickListener(v -> {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        });
        findViewById(R.id.bottomNavGuide).setOnClickListener(v -> {
            startActivity(new Intent(this, EpgRedesignActivity.class));
            finish();
        });
        findViewById(R.id.bottomNavProfile).setOnClickListener(v -> {
            startActivity(new Intent(this, ProfileActivity.class));
            finish();
        });
    }
}
