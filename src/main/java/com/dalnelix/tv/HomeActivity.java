/*
 * Builds the home screen in onCreate: the drawer and bottom navigation are wired first, then three
 * independent loads start (the Live TV grid through HomeContentLoaderHelper, the category chips
 * and the featured carousel), and each fills its own view when its Retrofit callback arrives. A
 * chip click goes through HomeCategoryChipClickListener into the static onCategoryChipClick, which
 * recolours the chips and calls openCategory. openCategory fetches that category's channels,
 * places them in ChannelDataHolder and starts ChannelsActivity with the category's id, name and
 * access type. The drawer header shows the name and e-mail AuthManager has stored, and its logout
 * item clears the session before returning to WelcomeActivity.
 */
package com.dalnelix.tv;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.tv.databinding.NavHeaderHomeBinding;
import com.google.android.material.chip.Chip;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the "Live TV" grid, one chip per server category (opening ChannelsActivity with that
 * category's channels), the featured carousel, the account drawer and the bottom navigation.
 * Works without a login too (limited browsing): the grid helper then shows its empty card.
 */
public class HomeActivity extends AppCompatActivity {
    private static final String TAG = "HomeActivity";

    /**
     * Both fields are set at the top of onCreate, before setupDrawer and the loads read them.
     */
    ApiService apiService;
    AuthManager authManager;
    /**
     * Kept as a field because the menu icon and the item listener use it after setupDrawer
     * returns.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        apiService = RetrofitClient.getApiService();
        authManager = new AuthManager(this);

        // This must follow the AuthManager creation, because the header reads the stored name and
        // e-mail from it.
        setupDrawer();
        setupBottomNav();

        // The helper's empty state only sets an adapter, so the grid needs its layout manager now.
        RecyclerView channelRow = findViewById(R.id.channelsRecycler);
        channelRow.setLayoutManager(new GridLayoutManager(this, 3));
        new HomeContentLoaderHelper(this, apiService, authManager)
                .loadChannelsInNetflixGrid(channelRow, "Live TV", null);

        // The two calls run in parallel, so their order here does not decide which view fills
        // first.
        loadCategories();
        loadFeatured();
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navView = findViewById(R.id.nav_view);
        NavHeaderHomeBinding header = NavHeaderHomeBinding.bind(navView.getHeaderView(0));
        // Without a login both values are null, and a TextView given null shows empty text.
        header.headerUserName.setText(authManager.getUserName());
        header.headerUserEmail.setText(authManager.getUserEmail());
        findViewById(R.id.topMenuIcon).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        navView.setNavigationItemSelectedListener(item -> {
            // The drawer closes before any branch runs, so it is shut even when Home stays in
            // front, as with the contact item.
            drawerLayout.closeDrawers();
            int id = item.getItemId();
            if (id == R.id.nav_profile) {
                startActivity(new Intent(this, ProfileActivity.class));
            } else if (id == R.id.nav_subscription) {
                startActivity(new Intent(this, MySubscriptionActivity.class));
            } else if (id == R.id.nav_live_matches) {
                startActivity(new Intent(this, UpcomingMatchesActivity.class));
            } else if (id == R.id.nav_parental_control) {
                startActivity(new Intent(this, ParentalControlActivity.class));
            } else if (id == R.id.nav_settings) {
                startActivity(new Intent(this, SettingsActivity.class));
            } else if (id == R.id.nav_about) {
                startActivity(new Intent(this, AboutActivity.class));
            } else if (id == R.id.nav_contact) {
                // Home is an Activity, so the helper starts WhatsApp without adding
                // FLAG_ACTIVITY_NEW_TASK.
                AuthManager.openWhatsAppSupport(this);
            } else if (id == R.id.nav_logout) {
                // Logging out first means WelcomeActivity and everything after it already find no
                // token and no account state.
                authManager.logout();
                Intent intent = new Intent(this, WelcomeActivity.class);
                // Clearing the task keeps Back from returning to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            // Every id counts as handled, including ids that match no branch.
            return true;
        });
    }

    /** The sibling screens finish themselves and start Home again (singleTask in the manifest). */
    private void setupBottomNav() {
        findViewById(R.id.bottomNavMovies).setOnClickListener(v ->
                startActivity(new Intent(this, MoviesSeriesActivity.class)));
        findViewById(R.id.bottomNavGuide).setOnClickListener(v ->
                startActivity(new Intent(this, EpgRedesignActivity.class)));
        findViewById(R.id.bottomNavProfile).setOnClickListener(v ->
                startActivity(new Intent(this, ProfileActivity.class)));
    }

    private void loadCategories() {
        apiService.getCategories().enqueue(new Callback<List<ApiService.Category>>() {
            @Override
            public void onResponse(Call<List<ApiService.Category>> call, Response<List<ApiService.Category>> resp) {
                // On an error or an empty body the call returns before removeAllViews, so the
                // container keeps whatever chips it already had.
                if (!resp.isSuccessful() || resp.body() == null) return;
                ViewGroup container = findViewById(R.id.categoryChipsContainer);
                // The four colours are resolved once per response and shared by every chip and its
                // listener.
                int idleBg = ContextCompat.getColor(HomeActivity.this, R.color.card_dark);
                int idleText = ContextCompat.getColor(HomeActivity.this, R.color.text_secondary);
                int pickedBg = ContextCompat.getColor(HomeActivity.this, R.color.accent_blue);
                int pickedText = ContextCompat.getColor(HomeActivity.this, R.color.white);
                // Clearing first makes a second response replace the chips rather than add a
                // duplicate row.
                container.removeAllViews();
                for (ApiService.Category category : resp.body()) {
                    Chip chip = new Chip(HomeActivity.this);
                    chip.setText(category.name);
                    chip.setChipBackgroundColor(ColorStateList.valueOf(idleBg));
                    chip.setTextColor(idleText);
                    // The listener receives the container and all four colours, so a click can
                    // reset every sibling chip itself.
                    chip.setOnClickListener(new HomeCategoryChipClickListener(HomeActivity.this, category,
                            container, idleBg, idleText, chip, pickedBg, pickedText));
                    container.addView(chip);
                }
            }

            @Override
            public void onFailure(Call<List<ApiService.Category>> call, Throwable t) {
                // A failure is only logged, and the chip row stays as it was.
                Log.w(TAG, "Categories failed: " + t.getMessage());
            }
        });
    }

    private void loadFeatured() {
        apiService.getHomeContent().enqueue(new Callback<ApiService.HomeContentResponse>() {
            @Override
            public void onResponse(Call<ApiService.HomeContentResponse> call, Response<ApiService.HomeContentResponse> resp) {
                RecyclerView featured = findViewById(R.id.featuredRecycler);
                List<FeaturedCarouselAdapter.FeaturedItem> items = new ArrayList<>();
                // A failed call, an empty body or missing sliders all leave the list empty, which
                // hides the carousel.
                if (resp.isSuccessful() && resp.body() != null && resp.body().sliders != null) {
                    for (ApiService.HomeContentItem s : resp.body().sliders) {
                        items.add(new FeaturedCarouselAdapter.FeaturedItem(s.title, s.subtitle, s.image_url));
                    }
                }
                // The adapter is still set when the list is empty, so the hidden view never lacks
                // one.
                featured.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                featured.setLayoutManager(new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false));
                featured.setAdapter(new FeaturedCarouselAdapter(items, null));
            }

            @Override
            public void onFailure(Call<ApiService.HomeContentResponse> call, Throwable t) {
                // A network failure hides the carousel without setting any adapter.
                findViewById(R.id.featuredRecycler).setVisibility(View.GONE);
            }
        });
    }

    /** Chip click (HomeCategoryChipClickListener): mark the chip, then open its category. */
    static void onCategoryChipClick(HomeActivity activity, ApiService.Category category,
            ViewGroup container, int idleBg, int idleText, Chip chip, int pickedBg, int pickedText, View clicked) {
        // Every chip returns to the idle colours, the clicked one included, before that one is
        // marked, so exactly one chip stays marked. Children that are not chips are skipped.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof Chip) {
                Chip other = (Chip) container.getChildAt(i);
                other.setChipBackgroundColor(ColorStateList.valueOf(idleBg));
                other.setTextColor(idleText);
            }
        }
        chip.setChipBackgroundColor(ColorStateList.valueOf(pickedBg));
        chip.setTextColor(pickedText);
        // The chip stays marked even if the category then turns out empty or fails to load.
        activity.openCategory(category);
    }

    /**
     * Channels keep their server id (the player posts it to channels/{id}/playback) and take the
     * category name as group (the player's parental lock reads it).
     */
    private void openCategory(ApiService.Category category) {
        // Each click starts a new request, so the channels are fetched fresh on every selection.
        apiService.getChannelsByCategory(category.id).enqueue(new Callback<List<ApiService.Channel>>() {
            @Override
            public void onResponse(Call<List<ApiService.Channel>> call, Response<List<ApiService.Channel>> resp) {
                ArrayList<Channel> channels = new ArrayList<>();
                if (resp.isSuccessful() && resp.body() != null) {
                    for (ApiService.Channel api : resp.body()) {
                        // The numeric id becomes text, for example 42 becomes "42", and
                        // ChannelAdapter shows the favourite button only for ids made of digits.
                        channels.add(new Channel(String.valueOf(api.id), api.title, api.getEffectiveStreamUrl(),
                                category.name, api.getEffectiveLogo()));
                    }
                }
                // Both a failed answer and an empty category end here with a toast, and
                // ChannelsActivity is not opened.
                if (channels.isEmpty()) {
                    Toast.makeText(HomeActivity.this, "No channels in " + category.name, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list goes through ChannelDataHolder rather than the intent, and the
                // use_holder extra flags that it has been set.
                ChannelDataHolder.setChannels(channels);
                Intent intent = new Intent(HomeActivity.this, ChannelsActivity.class);
                intent.putExtra("use_holder", true);
                intent.putExtra("category_id", category.id);
                intent.putExtra("category_name", category.name);
                intent.putExtra("category_access_type", category.access_type);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<List<ApiService.Channel>> call, Throwable t) {
                // A network failure only shows a toast naming the category, and Home stays on
                // screen.
                Toast.makeText(HomeActivity.this, "Could not load " + category.name, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
