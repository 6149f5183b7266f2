/*
 * Shows a searchable grid or list of channels for a category, favorites or playlist, and starts
 * playback of a tapped channel. Startup waits for a server subscription refresh. It then builds
 * views, the adapter and listeners before loading channels from an in-memory holder, inline M3U
 * text or a remote playlist URL. Every successful load ends in updateAdapterAndUI, which pushes
 * allChannels to the adapter and rebuilds the group chips and the empty state. Each resume
 * re-syncs the subscription and registers a refresh receiver that onPause removes, and playback of
 * subscription-only categories is gated on the latest known access.
 */
package com.dalnelix.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChannelsActivity extends AppCompatActivity {
    private static final String TAG = "ChannelsActivity";
    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private ProgressBar progressBar;
    private TextView titleView;
    private EditText searchBox;
    private Button gridToggleBtn;
    private LinearLayout categoryChipsContainer;
    /**
     * Backing list that every load path clears and refills in place; the adapter, the empty-state
     * check and the player holder all read this same list.
     */
    private List<Channel> allChannels = new ArrayList<>();
    /**
     * Either a remote URL or, when it starts with "#", whole M3U text; stays null when the screen
     * is filled from holder channels.
     */
    private String playlistUrl = null;
    private String playlistName = null;
    private String categoryName = null;
    private String categoryAccessType = null;
    /**
     * -1 means no category extra, -2 is handled as the favorites view, and a value above 0
     * together with use_holder marks a single-category view.
     */
    private int categoryId = -1;
    /**
     * Channels taken from ChannelDataHolder at launch, kept here so refreshes can restore them
     * after the holder has been cleared.
     */
    private ArrayList<Channel> categoryChannels = null;
    private boolean launchedFromCategory = false;
    private AuthManager authManager;
    /**
     * Overwritten from preferences in initViews before any layout manager is chosen.
     */
    private boolean isGridMode = true; // Default to grid mode
    private SwipeRefreshLayout swipeRefresh;
    private View emptyStateView;
    private TextView emptyStateText;
    // Phone: 4 compact columns. TV: denser grid.
    private static final int PHONE_GRID_SPAN_COUNT = 4;
    private static final int TV_GRID_SPAN_COUNT = 6;
    /**
     * Key passed to adapter.filterByGroup; "all" is shown as the All Channels chip and is the
     * fallback whenever the group is blank.
     */
    private String currentGroup = "all"; // Current selected category
    private ChannelAdapter.SortBy currentSort = ChannelAdapter.SortBy.TITLE; // Current sort order
    private TVFocusNavigator tvFocusNavigator;
    private BroadcastReceiver refreshReceiver;
    /**
     * True only between a successful registerReceiver and the next onPause, so several
     * subscription syncs answering cannot register twice.
     */
    private boolean refreshReceiverRegistered;
    @Nullable
    private ApiService.SubscriptionResponse liveSubscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authManager = new AuthManager(this);
        // Without a login the task is cleared so Back cannot return here, and setup stops before
        // any view exists.
        if (!authManager.isLoggedIn()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        // Sync subscription before showing channel/stream access.
        authManager.refreshSubscriptionFromServer(RetrofitClient.getApiService(), new AuthManager.SubscriptionRefreshCallback() {
            // Success and error both continue to the same setup on the UI thread, so the screen
            // appears even when the server cannot be reached; only success replaces
            // liveSubscription.
            @Override
            public void onSuccess(@Nullable ApiService.SubscriptionResponse res) {
                liveSubscription = res;
                runOnUiThread(ChannelsActivity.this::startChannelsAfterSubscriptionSync);
            }

            @Override
            public void onError(String error) {
                runOnUiThread(ChannelsActivity.this::startChannelsAfterSubscriptionSync);
            }
        });
    }

    /**
     * The order matters. initViews reads the saved grid preference before setupRecyclerView picks
     * a layout manager. setupListeners creates refreshReceiver, registered below or by the resume sync.
     * loadDataFromIntent comes last because it calls updateAdapterAndUI, which needs the adapter
     * and views.
     */
    private void startChannelsAfterSubscriptionSync() {
        setContentView(R.layout.activity_channels);
        TvNavigationHelper.install(this);

        initViews();
        setupRecyclerView();
        setupListeners();
        loadDataFromIntent();
        // The resume sync may have answered before the receiver existed.
        checkAccessAfterSubscriptionSync();
    }

    /**
     * Check if running on TV device
     */
    private boolean isTvDevice() {
        return TvDeviceDetector.isTvDevice(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (tvFocusNavigator != null) {
            tvFocusNavigator.onUserInteraction();
        }
    }

    @Override
    protected void onDestroy() {
        if (tvFocusNavigator != null) {
            tvFocusNavigator.cleanup();
        }
        super.onDestroy();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.channelsRecycler);
        progressBar = findViewById(R.id.progress);
        titleView = findViewById(R.id.channelsTitle);
        searchBox = findViewById(R.id.searchBox);
        gridToggleBtn = findViewById(R.id.gridToggleBtn);
        categoryChipsContainer = findViewById(R.id.categoryChipsContainer);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        emptyStateView = findViewById(R.id.emptyStateChannels);
        // The message TextView is built in code inside the container; when the layout lacks the
        // container, emptyStateText stays null and updateEmptyState does nothing.
        if (emptyStateView != null) {
            // Create text view inside empty state container
            emptyStateText = new TextView(this);
            emptyStateText.setGravity(android.view.Gravity.CENTER);
            emptyStateText.setPadding(32, 32, 32, 32);
            emptyStateText.setTextColor(0xFF94A3B8);
            emptyStateText.setTextSize(14);
            ((ViewGroup) emptyStateView).addView(emptyStateText);
        }

        // Initialize grid/list toggle with saved state (default to grid mode)
        SharedPreferences prefs = getSharedPreferences("ambs_prefs", MODE_PRIVATE);
        isGridMode = prefs.getBoolean("channels_grid_mode", true);
    }

    private void setupRecyclerView() {
        // The toggle label names the mode the next tap switches to: "List" in grid mode, "Grid 6"
        // or "Grid 4" in list mode.
        if (isGridMode) {
            // 6 columns on TV, 4 on phones; the toggle listener repeats this same choice.
            int spanCount = isTvDevice() ? TV_GRID_SPAN_COUNT : PHONE_GRID_SPAN_COUNT;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Set grid toggle button to "List" when in grid mode
            if (gridToggleBtn != null) {
                gridToggleBtn.setText("List");
            }
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Set grid toggle button to grid count when in list mode
            if (gridToggleBtn != null) {
                gridToggleBtn.setText(isTvDevice() ? "Grid 6" : "Grid 4");
            }
        }
        // Without an item animator, filter, search and refresh changes redraw at once instead of
        // animating.
        recyclerView.setItemAnimator(null);
        
        // Focus-friendly settings for TV d-pad navigation
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        // Cards get focus first and the RecyclerView itself only takes focus when no card can, so
        // D-pad focus lands on cards.
        recyclerView.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
        
        // The callback carries the adapter position, which playChannel passes on to the player
        // holder.
        adapter = new ChannelAdapter(this, allChannels, (channel, position) -> {
            playChannel(channel, position);
        });
        // Phones: compact cards capped at a max size in dp
        adapter.setCompactPhoneGrid(!isTvDevice());
        adapter.setCompactCardMaxSizeDp(120);
        recyclerView.setAdapter(adapter);

        // TV: bubble Enter keys to focused card click
        if (TvDeviceDetector.isTvDevice(this)) {
            recyclerView.setOnKeyListener((v, keyCode, event) -> {
                // Only ACTION_DOWN is acted on, so one press clicks once; the matching key-up
                // falls through unhandled.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                // Center, Enter and numpad Enter click whatever view inside the list holds focus;
                // other keys go on to normal navigation.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    View focused = v.findFocus();
                    if (focused != null) {
                        focused.performClick();
                        return true;
                    }
                }
                return false;
            });
        }

        // Ensure first channel card gets focus on TV after layout
        recyclerView.post(() -> {
            // Posted, so it runs after startChannelsAfterSubscriptionSync returns; channels copied
            // in synchronously from the holder are already in allChannels by then, while playlist
            // loads rely on the post in updateAdapterAndUI.
            if (!allChannels.isEmpty()) {
                focusFirstChannel();
            }
        });
    }

    private void focusFirstChannel() {
        // Acts only on TV with an adapter holding items; phones keep their default focus.
        if (!isTvDevice() || recyclerView == null || adapter == null || adapter.getItemCount() == 0) return;
        
        View firstChild = null;
        // findViewByPosition returns null until position 0 has been laid out, so the method
        // reposts itself until a view exists.
        if (recyclerView.getLayoutManager() != null) {
            firstChild = recyclerView.getLayoutManager().findViewByPosition(0);
        }
        
        if (firstChild != null) {
            firstChild.requestFocus();
        } else {
            // Layout not ready, try again
            recyclerView.post(this::focusFirstChannel);
        }
    }

    private void setupListeners() {
        // Pull-to-refresh
        swipeRefresh.setOnRefreshListener(() -> {
            // Category channels take priority over the playlist URL; with neither, the pull
            // indicator is turned off at once because no load would end it.
            if (categoryChannels != null && !categoryChannels.isEmpty()) {
                refreshFromCategoryChannels();
            } else if (playlistUrl != null && !playlistUrl.isEmpty()) {
                loadPlaylist();
            } else {
                swipeRefresh.setRefreshing(false);
            }
        });

        // Grid/List toggle
        gridToggleBtn.setOnClickListener(v -> {
            // Flips the mode, saves it under the key initViews reads, and swaps the layout manager
            // in place; the adapter is kept and all items are rebound for the new layout.
            isGridMode = !isGridMode;
            
            // Save preference
            SharedPreferences prefs = getSharedPreferences("ambs_prefs", MODE_PRIVATE);
            prefs.edit().putBoolean("channels_grid_mode", isGridMode).apply();
            
            // Update button text
            if (isGridMode) {
                gridToggleBtn.setText("List");
            } else {
                // Show grid column count (4 phone, 6 TV)
                gridToggleBtn.setText(isTvDevice() ? "Grid 6" : "Grid 4");
            }
            
            // Update layout manager
            if (isGridMode) {
                int spanCount = isTvDevice() ? TV_GRID_SPAN_COUNT : PHONE_GRID_SPAN_COUNT;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
            adapter.notifyDataSetChanged();
        });

        // Search functionality
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each change reruns the adapter search, then the empty state is rechecked because
                // the visible count may have dropped to zero.
                adapter.search(s.toString());
                updateEmptyState();
            }
        });

        Button refresh = findViewById(R.id.refreshButton);
        if (refresh != null) {
            refresh.setOnClickListener(v -> {
                // Same priority as pull-to-refresh, but with neither source the button does
                // nothing.
                if (categoryChannels != null && !categoryChannels.isEmpty()) {
                    refreshFromCategoryChannels();
                } else {
                    if (playlistUrl != null && !playlistUrl.isEmpty()) {
                        loadPlaylist();
                    }
                }
            });
        }

        // Broadcast receiver for background refresh signals (registered after subscription sync, unregistered in onPause)
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the REFRESH_CHANNELS action is handled, matching the filter used at
                // registration.
                if (intent == null || !"REFRESH_CHANNELS".equals(intent.getAction())) return;
                // A cache hit replaces a playlist view with the cached row; a category view keeps
                // its own channels and access type. A missing category becomes "". These channels
                // get no setId, unlike inline M3U entries.
                List<ApiService.Channel> cached = new RowCacheManager(ChannelsActivity.this)
                        .loadRow("full_inbuilt_channels");
                if (cached != null && !cached.isEmpty() && (categoryChannels == null || categoryChannels.isEmpty())) {
                    allChannels.clear();
                    for (ApiService.Channel c : cached) {
                        String categoryNameForChannel = c.category != null && c.category.name != null ? c.category.name : "";
                        allChannels.add(new Channel(c.title, c.stream_url, categoryNameForChannel, c.logo_url));
                    }
                    runOnUiThread(ChannelsActivity.this::updateAdapterAndUI);
                } else {
                    // Otherwise the playlist URL is tried before category channels, the reverse of
                    // the swipe and button order.
                    runOnUiThread(() -> {
                        if (playlistUrl != null && !playlistUrl.isEmpty()) {
                            loadPlaylist();
                        } else if (categoryChannels != null && !categoryChannels.isEmpty()) {
                            refreshFromCategoryChannels();
                        }
                    });
                }
            }
        };
    }

    private void loadDataFromIntent() {
        Intent intent = getIntent();
        
        // Category extras are read first; for a plain playlist launch they stay null, null and -1.
        categoryName = intent.getStringExtra("category_name");
        categoryAccessType = intent.getStringExtra("category_access_type");
        categoryId = intent.getIntExtra("category_id", -1);
        
        String selectedGroup = intent.getStringExtra("selected_group");
        
        // A blank selected_group falls back to the category name, and both branches below then set
        // currentGroup to "all".
        if (selectedGroup == null || selectedGroup.trim().isEmpty()) {
            selectedGroup = categoryName;
        }
        
        // A single-category view needs use_holder and any id other than -1, so favorites (-2) also
        // counts.
        launchedFromCategory = intent.getBooleanExtra("use_holder", false) && categoryId != -1;
        
        if (launchedFromCategory && selectedGroup != null && !selectedGroup.trim().isEmpty()) {
            currentGroup = "all";
        } else {
            currentGroup = "all";
        }
        
        Log.d(TAG, "loadDataFromIntent: categoryName=" + categoryName + 
              ", categoryId=" + categoryId + 
              ", currentGroup=" + currentGroup +
              ", useHolder=" + intent.getBooleanExtra("use_holder", false));
        
        // 1) Use holder channels if present
        boolean hasHolder = intent.getBooleanExtra("use_holder", false);
        if (hasHolder) {
            categoryChannels = ChannelDataHolder.getChannels();
            // Clear holder after read
            ChannelDataHolder.clear();
            // An empty or null holder result does not stop here; it falls through to the playlist
            // extras, and categoryChannels keeps what was read.
            if (categoryChannels != null && !categoryChannels.isEmpty()) {
                allChannels.clear();
                allChannels.addAll(categoryChannels);
                titleView.setText(categoryName != null ? categoryName : "Channels");
                Log.d(TAG, "Loaded category channels from holder: " + categoryName + " size=" + categoryChannels.size());
                updateAdapterAndUI();
                return;
            }
        }

        // 2) Otherwise, check for URL/M3U content passed via intent
        playlistName = intent.getStringExtra("playlist_name");
        playlistUrl = intent.getStringExtra("playlist_url");
        
        Log.d(TAG, "loadDataFromIntent: playlistName=" + playlistName + ", playlistUrl=" + playlistUrl);
        
        // Without a URL the screen shows an error and stays empty; no retry is scheduled.
        if (playlistUrl != null && !playlistUrl.isEmpty()) {
            titleView.setText(playlistName != null ? playlistName : "Channels");
            loadPlaylist();
        } else {
            progressBar.setVisibility(View.GONE);
            showError("No channels available");
        }
    }

    /** True when the category requires a subscription. */
    private boolean isSubscriptionCategory() {
        // equalsIgnoreCase on the literal accepts a null access type, which counts as free access.
        return "subscription".equalsIgnoreCase(categoryAccessType);
    }

    private void refreshFromCategoryChannels() {
        progressBar.setVisibility(View.VISIBLE);
        // The copy runs 200 ms later on the main looper, so the spinner stays visible at least
        // that long although no I/O happens.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // With a null list only the two progress indicators are hidden.
            if (categoryChannels != null) {
                allChannels.clear();
                allChannels.addAll(categoryChannels);
                updateAdapterAndUI();
            }
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }, 200);
    }

    private void loadPlaylist() {
        progressBar.setVisibility(View.VISIBLE);
        
        // Check if it's inline M3U content
        if (playlistUrl.trim().startsWith("#") || playlistUrl.trim().startsWith("#CONTENT#")) {
            parseInlineM3U(playlistUrl);
        } else {
            loadRemotePlaylist();
        }
    }

    private void parseInlineM3U(String content) {
        // If prefixed with #CONTENT#, strip the prefix
        boolean isPrefixed = content.startsWith("#CONTENT#");
        if (isPrefixed) {
            // 9 is the length of "#CONTENT#".
            content = content.substring(9); // Remove "#CONTENT#" prefix
        }
        
        // Splitting on \n and trimming each line also drops the \r of CRLF text.
        String[] lines = content.split("\n");
        List<Channel> channels = new ArrayList<>();
        // Title and logo belong to one entry; the category carries over to later entries until
        // another group-title changes it.
        String currentTitle = "Unknown";
        String currentCategory = "Uncategorized";
        String currentLogo = "";
        
        for (String line : lines) {
            line = line.trim();
            
            if (line.startsWith("#EXTINF:")) {
                // Parse EXTINF line
                int lastComma = line.lastIndexOf(',');
                if (lastComma != -1) {
                    currentTitle = line.substring(lastComma + 1).trim();
                }
                
                // Extract group-title (category)
                String grp = extractAttribute(line, "group-title");
                if (!grp.isEmpty()) {
                    currentCategory = grp;
                }
                
                // Extract tvg-logo (logo URL)
                String logo = extractAttribute(line, "tvg-logo");
                if (!logo.isEmpty()) {
                    currentLogo = logo;
                }
                
                // Also try tvg-name as fallback for title
                String tvgName = extractAttribute(line, "tvg-name");
                // tvg-name is used only while the title is still Unknown; a comma followed by
                // nothing leaves an empty title, so tvg-name is not used then.
                if (!tvgName.isEmpty() && currentTitle.equals("Unknown")) {
                    currentTitle = tvgName;
                }
                
            } else if (!line.startsWith("#") && (line.startsWith("http") || line.startsWith("https") || line.startsWith("rtmp") || line.startsWith("rtsp") || line.endsWith(".m3u8"))) {
                // This is a stream URL
                Channel channel = new Channel(currentTitle, line, currentCategory, currentLogo);
                // The id is the title's hashCode as text, so two entries with the same title share
                // an id.
                channel.setId(String.valueOf(currentTitle.hashCode()));
                channels.add(channel);
                
                // Reset title and logo for next channel; the category carries over
                currentTitle = "Unknown";
                currentLogo = "";
            }
        }
        
        
        // The list is replaced only after the whole text is parsed; text with no stream lines
        // leaves allChannels empty and updateAdapterAndUI reports no channels.
        allChannels.clear();
        allChannels.addAll(channels);
        updateAdapterAndUI();
    }

    private String extractAttribute(String line, String attribute) {
        try {
            // Try with quotes first
            String searchWithQuotes = attribute + "=\"";
            // The quoted form wins: group-title="Live News" yields Live News with its space kept.
            int startIndex = line.indexOf(searchWithQuotes);
            if (startIndex != -1) {
                startIndex += searchWithQuotes.length();
                int endIndex = line.indexOf("\"", startIndex);
                if (endIndex != -1) {
                    return line.substring(startIndex, endIndex);
                }
            }
            
            // Try without quotes
            String searchWithoutQuotes = attribute + "=";
            // Without quotes the value runs to the next space or the line end, so group-title=News
            // gives News.
            startIndex = line.indexOf(searchWithoutQuotes);
            if (startIndex != -1) {
                startIndex += searchWithoutQuotes.length();
                int endIndex = line.indexOf(" ", startIndex);
                if (endIndex == -1) {
                    endIndex = line.length();
                }
                String value = line.substring(startIndex, endIndex);
                // Remove quotes if present
                if (value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        } catch (Exception e) {
            // Ignore parsing errors
        }
        // A missing attribute and any exception both yield "", which callers treat as not present.
        return "";
    }

    private void loadRemotePlaylist() {
        // Both callbacks move to the UI thread before touching views or allChannels.
        M3ULoader.parse(playlistUrl, new M3ULoader.OnParseCompleteListener() {
            @Override
            public void onParseComplete(List<Channel> result) {
                runOnUiThread(() -> {
                    allChannels.clear();
                    allChannels.addAll(result);
                    updateAdapterAndUI();
                });
            }

            @Override
            public void onError(String error) {
                // On error allChannels keeps its previous contents; only the indicators stop and
                // the message fills the empty state.
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    showError("Failed to load playlist: " + error);
                });
            }
        });
    }

    private void updateAdapterAndUI() {
        // Both progress indicators are cleared first, since every successful load and refresh path
        // ends here.
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        if (adapter != null) {
            adapter.updateChannels(allChannels);
            
            // Favorites (-2) and single-category views always reset to "all"; other views keep the
            // chip-selected group, or "all" if it is blank.
            if (categoryId == -2) {
                currentGroup = "all";
                adapter.filterByGroup(currentGroup);
                Log.d(TAG, "Favorites view - showing all " + allChannels.size() + " favorites");
            } else if (launchedFromCategory && categoryId > 0) {
                currentGroup = "all";
                adapter.filterByGroup(currentGroup);
                Log.d(TAG, "Category detail view - showing only this category's channels (count=" + allChannels.size() + ")");
            } else {
                if (currentGroup == null || currentGroup.trim().isEmpty()) {
                    currentGroup = "all";
                }
                adapter.filterByGroup(currentGroup);
                Log.d(TAG, "Filtering by group: " + currentGroup);
            }
            
            adapter.notifyDataSetChanged();
            // Focus first channel on TV when content loads
            recyclerView.post(this::focusFirstChannel);
        }

        // Chips are rebuilt from the new data, then the empty state is checked against the
        // filtered count.
        setupCategoryChips();
        updateEmptyState();

        // An empty result also goes through showError, so the empty-state text ends as "No
        // channels found".
        if (!allChannels.isEmpty()) {
            Toast.makeText(this, "Loaded " + allChannels.size() + " channels", Toast.LENGTH_SHORT).show();
        } else {
            showError("No channels found");
        }
    }

    /**
     * Setup category chips dynamically based on available channel groups
     */
    private void setupCategoryChips() {
        if (categoryChipsContainer == null || adapter == null) return;

        // Clear existing chips
        categoryChipsContainer.removeAllViews();

        // Single-category views get no chips; the container was cleared first so chips from
        // earlier loads disappear.
        if (launchedFromCategory) {
            return;
        }

        // Get all available groups from adapter
        Set<String> allGroups = adapter.getAllGroups();

        String defaultSelection = (currentGroup != null && !currentGroup.trim().isEmpty()) ? currentGroup : "all";

        // Create chips for each group
        for (String group : allGroups) {
            // Create a proper Chip component for better click handling
            Chip chip = new Chip(this);
            // The "all" key is shown as All Channels but is still passed to the filter as "all".
            String displayText = group.equals("all") ? "All Channels" : group;
            chip.setText(displayText);
            chip.setCheckable(true);
            chip.setClickable(true);
            chip.setChipBackgroundColorResource(android.R.color.transparent);
            chip.setTextColor(getResources().getColor(android.R.color.white));
            chip.setChipStrokeColorResource(android.R.color.darker_gray);
            chip.setChipStrokeWidth(1f);

            // In the favorites view the All Channels chip is skipped.
            if ((categoryId == -2 && "all".equals(group)) || (launchedFromCategory && "all".equals(group))) {
                continue;
            }
            
            // Matching is case-insensitive, so a current group "news" checks the chip "News".
            boolean isSelected = group.equalsIgnoreCase(defaultSelection);
            // Remove any existing listener before setting checked state
            chip.setOnCheckedChangeListener(null);
            // Checking before the listener is attached keeps the initial selection from filtering
            // again.
            chip.setChecked(isSelected);
            
            // Set click listener to filter by group when chip is checked
            chip.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only checking acts. Unchecking a chip, by tap or by the loop below, leaves the
                // filter as it was, and the loop makes the chips behave like radio buttons.
                if (isChecked) {
                    currentGroup = group;
                    adapter.filterByGroup(group);
                    updateEmptyState();
                    
                    // Update other chips to be unchecked
                    for (int i = 0; i < categoryChipsContainer.getChildCount(); i++) {
                        View child = categoryChipsContainer.getChildAt(i);
                        if (child instanceof Chip && child != buttonView) {
                            ((Chip) child).setChecked(false);
                        }
                    }
                }
            });
            
            categoryChipsContainer.addView(chip);
        }
        
        // If no groups found, show a message
        if (allGroups.size() <= 1) {
            TextView noGroupsText = new TextView(this);
            noGroupsText.setText("No categories found");
            noGroupsText.setTextColor(0xFF94A3B8);
            noGroupsText.setPadding(16, 8, 16, 8);
            categoryChipsContainer.addView(noGroupsText);
        }
    }

    private void updateEmptyState() {
        if (emptyStateView == null || emptyStateText == null) return;
        
        // Empty means either no data at all or nothing left after the adapter's group and search
        // filters.
        boolean isEmpty = allChannels.isEmpty() || 
            (adapter != null && adapter.getFilteredItemCount() == 0);
        
        emptyStateView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        
        if (isEmpty) {
            // Messages are chosen in priority order: active search, then a specific group, then no
            // data, then a generic message.
            if (searchBox != null && searchBox.getText() != null && !searchBox.getText().toString().isEmpty()) {
                emptyStateText.setText("No channels match your search");
            } else if (!currentGroup.equals("all")) {
                emptyStateText.setText("No channels in this category");
            } else if (allChannels.isEmpty()) {
                emptyStateText.setText("No channels available");
            } else {
                emptyStateText.setText("No channels found");
            }
        }
    }

    private void playChannel(Channel channel, int position) {
        // The gate applies only to subscription categories, and a live server answer is preferred
        // over AuthManager's stored state.
        if (isSubscriptionCategory() && !hasSubscriptionAccess()) {
            showPremiumAccessDialog();
            return;
        }

        // Set the channel playlist in the holder for next/prev navigation
        ChannelPlaylistHolder.setPlaylist(allChannels, position);
        
        Intent i = new Intent(this, PlayerActivity.class);
        i.putExtra("stream_url", channel.getUrl());
        // The playlist label falls back to the category name, then to Channels.
        i.putExtra("playlist_name", playlistName != null ? playlistName : (categoryName != null ? categoryName : "Channels"));
        i.putExtra("category_name", categoryName);
        i.putExtra("channel_name", channel.getTitle());
        i.putExtra("logo_url", channel.getLogo());
        i.putExtra("channel_id", channel.getId());
        i.putExtra("channel_index", position);
        i.putExtra("category_access_type", categoryAccessType);

        startActivity(i);
    }



    /**
     * Used for load failures and empty results: a long toast plus the message in the empty-state
     * view. It hides the progress bar but leaves the pull-to-refresh indicator as it is.
     */
    private void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Show empty state
        if (emptyStateView != null && emptyStateText != null) {
            emptyStateView.setVisibility(View.VISIBLE);
            emptyStateText.setText(message);
        }
        progressBar.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (authManager != null) {
            // Each resume fetches the subscription again. On the first resume the answer may come
            // before setup has built the adapter and receiver; the check then returns early, and
            // startChannelsAfterSubscriptionSync runs it again.
            authManager.refreshSubscriptionFromServer(RetrofitClient.getApiService(), new AuthManager.SubscriptionRefreshCallback() {
                @Override
                public void onSuccess(@Nullable ApiService.SubscriptionResponse res) {
                    liveSubscription = res;
                    checkAccessAfterSubscriptionSync();
                }

                @Override
                public void onError(String error) {
                    checkAccessAfterSubscriptionSync();
                }
            });
        }
    }

    private void checkAccessAfterSubscriptionSync() {
        // Hands the current list to the adapter again after each sync, so it redraws; skipped
        // before setup or while the list is empty.
        if (adapter != null && !allChannels.isEmpty()) {
            adapter.updateChannels(allChannels);
        }
        // Registers once, and only while resumed, so onPause always unregisters what is registered.
        if (refreshReceiver == null || refreshReceiverRegistered
                || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        try {
            // From Android 13 an export flag can be passed, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(refreshReceiver, new IntentFilter("REFRESH_CHANNELS"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(refreshReceiver, new IntentFilter("REFRESH_CHANNELS"));
            }
            // Set only after registration succeeds; an exception leaves it false so the next sync
            // tries again.
            refreshReceiverRegistered = true;
        } catch (Exception ignored) {}
    }

    private boolean hasSubscriptionAccess() {
        if (liveSubscription != null) {
            return liveSubscription.hasAccess();
        }
        return authManager.canAccessContent();
    }

    private void showPremiumAccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Premium Channel")
                .setMessage("This is a premium channel. Please subscribe to access it.")
                .setCancelable(true)
                .setPositiveButton("Subscribe", (d, w) -> {
                    // Subscribe opens the plan screen without playing the channel; access is
                    // checked again on the next tap, after the resume sync.
                    Intent i = new Intent(this, ChoosePlanActivity.class);
                    startActivity(i);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws when nothing is registered, such as after a pause before setup
        // finished, so the call is wrapped; the flag is reset so the next resume registers again.
        try { unregisterReceiver(refreshReceiver); } catch (Exception ignored) {}
        refreshReceiverRegistered = false;
    }
}
