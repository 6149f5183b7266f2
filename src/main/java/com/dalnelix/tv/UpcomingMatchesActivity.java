/*
 * Lists live and upcoming matches and routes each row's actions. onCreate wires one adapter to the
 * watch and notify callbacks and to a refresh button. fetchMatches loads matches from
 * LiveMatchesFetcher on a background thread. On the UI thread it then replaces the adapter's rows
 * and calls maybeNotifyLiveMatches, which alerts at most one live match per refresh that is not
 * yet recorded in shared preferences. A watch click picks a player activity from the kind of URL.
 * Titles passed to players go through normalizeDisplayTitle, which turns Arabic titles into
 * English "X vs Y" forms through a fixed word map.
 */
package com.dalnelix.tv;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class UpcomingMatchesActivity extends AppCompatActivity {

    /**
     * Preference key for the set of Match.notifyKey values already alerted. This screen only adds
     * to the set, so a match found live is auto-alerted once, across refreshes and restarts.
     */
    private static final String KEY_NOTIFIED_LIVE_MATCHES = "notified_live_matches";
    /**
     * Request code sent with the POST_NOTIFICATIONS prompt raised from onNotifyClick.
     */
    private static final int REQ_POST_NOTIFICATIONS = 1001;

    /**
     * Immutable row model. Any field may be null or empty, so each reader supplies its own
     * fallback, such as "Live Match" for a missing title.
     */
    public static class Match {
        public final String title;
        public final String subtitle;
        public final String time;
        public final String channelName;
        public final String detailUrl;
        public final String streamUrl;
        public final String homeName;
        public final String awayName;
        public final String homeLogoUrl;
        public final String awayLogoUrl;

        public Match(String title, String subtitle, String time, String channelName, String detailUrl, String streamUrl, String homeName, String awayName, String homeLogoUrl, String awayLogoUrl) {
            this.title = title;
            this.subtitle = subtitle;
            this.time = time;
            this.channelName = channelName;
            this.detailUrl = detailUrl;
            this.streamUrl = streamUrl;
            this.homeName = homeName;
            this.awayName = awayName;
            this.homeLogoUrl = homeLogoUrl;
            this.awayLogoUrl = awayLogoUrl;
        }

        /**
         * The key this screen and LiveMatchesWorker record an alerted match under: the detail URL,
         * or "title|subtitle" when there is none, e.g. "A vs B|Live now".
         */
        public String notifyKey() {
            return detailUrl != null && !detailUrl.isEmpty()
                    ? detailUrl
                    : (title != null ? title : "live") + "|" + (subtitle != null ? subtitle : "now");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_matches);

        RecyclerView recycler = findViewById(R.id.matchesRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty, and this one instance is kept for every refresh, which swaps
        // its list through updateMatches.
        UpcomingMatchesAdapter adapter = new UpcomingMatchesAdapter(new ArrayList<>(), this::onWatchClick, this::onNotifyClick);
        recycler.setAdapter(adapter);

        Button refreshBtn = findViewById(R.id.refreshMatchesBtn);
        if (refreshBtn != null) refreshBtn.setOnClickListener(v -> {
            fetchMatches(adapter);
        });

        // Loads once when the screen is created; the refresh button repeats the same fetch.
        fetchMatches(adapter);
    }

    private boolean isTvDevice() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Opens a match from its row. The stream URL is preferred over the detail page. YouTube links
     * go to the YouTube player, media file URLs to the native player, and anything else, a match
     * page, to the match player, which reads the page's streams.
     */
    private void onWatchClick(Match match) {
        if (match == null) {
            Toast.makeText(this, "Unable to open match.", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = match.streamUrl != null && !match.streamUrl.isEmpty() ? match.streamUrl : match.detailUrl;
        // The cleaned title becomes the player's header, with "Live Match" used below when
        // cleaning yields nothing.
        String channelName = normalizeDisplayTitle(match.title);

        if (url == null || url.isEmpty()) {
            Toast.makeText(this, "Unable to open match.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Check if it's a YouTube URL first
        if (YouTubeHelper.isYouTubeUrl(url)) {
            if (channelName == null || channelName.isEmpty()) {
                channelName = "Live Match";
            }
            openYouTubeChannel(url, channelName);
        } else if (isDirectStream(url)) {
            if (channelName == null || channelName.isEmpty()) {
                channelName = "Live Match";
            }
            openPlayer(url, channelName, false);
        } else {
            // No title is passed here; only the page URL goes to the match player.
            openMatchPlayer(url);
        }
    }

    private void openYouTubeChannel(String youtubeUrl, String channelName) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("stream_url", youtubeUrl);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("is_webview", true);
        intent.putExtra("is_youtube", true);
        intent.putExtra("show_translate_button", false);
        intent.putExtra("block_ads", true);
        intent.putExtra("full_website", false);
        startActivity(intent);
    }

    private void openMatchPlayer(String matchUrl) {
        Intent intent = new Intent(this, MatchPlayerActivity.class);
        intent.putExtra(MatchPlayerActivity.EXTRA_MATCH_URL, matchUrl);
        startActivity(intent);
    }

    /**
     * Posts an alert for the tapped row at once, whether or not it is live. It does not add the
     * match to the stored set, so the automatic alert in maybeNotifyLiveMatches can still fire for
     * it later.
     */
    private void onNotifyClick(Match match) {
        if (match == null) {
            return;
        }

        String title = match.title != null && !match.title.isEmpty() ? match.title : "Live Match";
        String subtitle = match.subtitle != null && !match.subtitle.isEmpty() ? match.subtitle : "Live now";
        // The target prefers the detail page, which is the reverse of onWatchClick, where the
        // stream URL wins.
        String target = match.detailUrl != null && !match.detailUrl.isEmpty() ? match.detailUrl : match.streamUrl;
        boolean shown = NotificationHelper.showMatchNotification(this, title, subtitle, "Live Match", target);
        // A false result from NotificationHelper is read as missing permission. On Android 13 and
        // later this asks for POST_NOTIFICATIONS; earlier versions have no such runtime permission
        // to ask for.
        if (!shown) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQ_POST_NOTIFICATIONS);
                Toast.makeText(this, "Please allow notifications to receive live match alerts.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Notifications are unavailable for this device.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Live match alert sent.", Toast.LENGTH_SHORT).show();
        }
    }

    private void openPlayer(String url, String channelName, boolean isWebView) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("stream_url", url);
        intent.putExtra("channel_name", normalizeDisplayTitle(channelName));
        intent.putExtra("is_webview", isWebView);
        startActivity(intent);
    }

    private boolean isDirectStream(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase(Locale.US);
        return lower.contains(".m3u8") || lower.contains(".mp4") || lower.contains(".mpd") || lower.contains(".m3u") || lower.contains(".ism");
    }

    private boolean isYouTubeUrl(String url) {
        if (url == null) return false;
        Pattern pattern = Pattern.compile("(youtu\\.be/|youtube\\.com/(embed/|v/|watch\\?v=|watch\\?.+&v=))([\\w-]{11})");
        return pattern.matcher(url).find();
    }

    private void openPlayerWithList(String streamUrl, ArrayList<String> streamList, String channelName, boolean isWebView) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("stream_url", streamUrl);
        intent.putStringArrayListExtra("stream_list", streamList);
        intent.putExtra("channel_name", normalizeDisplayTitle(channelName));
        intent.putExtra("is_webview", isWebView);
        startActivity(intent);
    }

    private void showStreamSelectionDialog(String channelName, List<StreamOption> options) {
        if (options == null || options.isEmpty()) return;
        String[] labels = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = options.get(i).label;
        }

        new AlertDialog.Builder(this)
                .setTitle("Choose stream language")
                .setItems(labels, (dialog, which) -> {
                    StreamOption option = options.get(which);
                    if (option != null) {
                        openPlayer(option.url, channelName, option.useWebView);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Builds a label from the language LiveMatchesFetcher.languageFromUrl guesses from markers in
     * the URL, plus "(Web player)", "(Direct)" for media file URLs, or "(Stream)".
     */
    private String buildStreamLabel(String url, boolean isWeb) {
        String low = url.toLowerCase();
        String language = LiveMatchesFetcher.languageFromUrl(url);

        if (isWeb) {
            return language + " (Web player)";
        } else if (low.contains(".m3u8") || low.contains(".mp4") || low.contains(".mpd") || low.contains(".m3u") || low.contains(".ism")) {
            return language + " (Direct)";
        } else {
            return language + " (Stream)";
        }
    }

    private static class StreamOption {
        final String label;
        final String url;
        final boolean useWebView;

        StreamOption(String label, String url, boolean useWebView) {
            this.label = label;
            this.url = url;
            this.useWebView = useWebView;
        }
    }

    /**
     * Network work runs on a new thread, and all UI changes are posted back through runOnUiThread.
     * Only IOException is caught; on that failure the current rows stay as they were.
     */
    private void fetchMatches(UpcomingMatchesAdapter adapter) {
        new Thread(() -> {
            try {
                List<Match> matches = LiveMatchesFetcher.fetchMatches();
                // An empty result still reaches updateMatches below, so old rows are cleared after
                // this toast.
                if (matches.isEmpty()) {
                    runOnUiThread(() -> Toast.makeText(this, "No live matches available.", Toast.LENGTH_SHORT).show());
                }
                runOnUiThread(() -> {
                    adapter.updateMatches(matches);
                    // Runs after the list update, so rows are visible when an alert appears.
                    maybeNotifyLiveMatches(matches);
                });
            } catch (IOException e) {
                runOnUiThread(() -> Toast.makeText(this, "Unable to load live matches.", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /**
     * Auto-alerts at most one live match per call. For example, with new live matches A and B, the
     * first refresh alerts A and the next one alerts B. Matches already in the stored set are
     * skipped.
     */
    private void maybeNotifyLiveMatches(List<Match> matches) {
        if (matches == null || matches.isEmpty()) {
            return;
        }

        SharedPreferences prefs = getSharedPreferences("com.dalnelix.tv", MODE_PRIVATE);
        // Copies the stored set, because Android forbids changing the instance returned by
        // getStringSet.
        Set<String> notified = new HashSet<>(prefs.getStringSet(KEY_NOTIFIED_LIVE_MATCHES, new HashSet<>()));
        for (Match match : matches) {
            if (!isLiveMatch(match)) continue;
            String matchKey = match.notifyKey();
            if (notified.contains(matchKey)) {
                continue;
            }
            String title = match.title != null ? match.title : "Live Match";
            String subtitle = match.subtitle != null && !match.subtitle.isEmpty() ? match.subtitle : "Live now";
            String target = match.detailUrl != null && !match.detailUrl.isEmpty() ? match.detailUrl : match.streamUrl;
            NotificationHelper.showMatchNotification(this, title, subtitle, "Live Match", target);
            notified.add(matchKey);
            // The key is saved before the loop breaks, so a later refresh skips this match.
            prefs.edit().putStringSet(KEY_NOTIFIED_LIVE_MATCHES, notified).apply();
            break; // notify only one alert per refresh cycle.
        }
    }

    /**
     * A match counts as live when LiveMatchesFetcher.isLiveStatus accepts its title, subtitle or
     * time.
     */
    private boolean isLiveMatch(Match match) {
        if (match == null) return false;
        return LiveMatchesFetcher.isLiveStatus(match.title)
                || LiveMatchesFetcher.isLiveStatus(match.subtitle)
                || LiveMatchesFetcher.isLiveStatus(match.time);
    }

    /**
     * Always returns a non-empty string, falling back to "Live Match" for null, blank or fully
     * dropped input.
     */
    private String normalizeDisplayTitle(String title) {
        if (title == null) {
            return "Live Match";
        }

        // Runs of underscores, hyphens and slashes become single spaces, e.g. "Team_A - Team/B"
        // becomes "Team A Team B". Titles with no Arabic characters are returned in this form.
        String cleaned = title.trim()
                .replaceAll("[_\\-/]+", " ")
                .replaceAll("\\s+", " ");
        if (cleaned.isEmpty()) {
            return "Live Match";
        }

        if (!containsArabic(cleaned)) {
            return cleaned;
        }

        // These two words, and "و" ("and") between the teams, are dropped so they don't take one
        // of the two team slots.
        cleaned = cleaned.replace("مباراة", " ")
                .replace("مباراه", " ");

        List<String> words = new ArrayList<>();
        for (String word : cleaned.split("\\s+")) {
            String w = word.trim();
            if (w.isEmpty() || w.equals("و")) {
                continue;
            }
            // Each word is looked up alone: a known word is translated, a word with no Arabic is
            // kept as is, and any other Arabic word becomes "Match".
            String translated = TRANSLATIONS.get(w);
            if (translated != null) {
                words.add(translated);
            } else if (!containsArabic(w)) {
                words.add(w);
            } else {
                words.add("Match");
            }
        }

        // Only the first two words are used, e.g. "مصر و قطر مباشر" gives [Egypt, Qatar, Live] and
        // returns "Egypt vs Qatar".
        if (words.size() >= 2) {
            return words.get(0) + " vs " + words.get(1);
        }
        if (words.size() == 1) {
            return words.get(0);
        }
        return "Live Match";
    }

    /**
     * Tests the Arabic (U+0600–U+06FF) and Arabic Supplement (U+0750–U+077F) blocks only.
     */
    private boolean containsArabic(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '\u0600' && c <= '\u06FF') || (c >= '\u0750' && c <= '\u077F')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact-match lookup used by normalizeDisplayTitle on each whitespace-split word.
     */
    private static final Map<String, String> TRANSLATIONS = createTranslationMap();

    private static Map<String, String> createTranslationMap() {
        Map<String, String> map = new HashMap<>();
        // Countries and common Arabic names used in fixtures/channel labels.
        map.put("البرازيل", "Brazil");
        map.put("اليابان", "Japan");
        map.put("ألمانيا", "Germany");
        map.put("باراغواي", "Paraguay");
        map.put("مصر", "Egypt");
        map.put("المغرب", "Morocco");
        map.put("قطر", "Qatar");
        map.put("إسبانيا", "Spain");
        map.put("البرازيل و اليابان", "Brazil vs Japan");
        map.put("ألمانيا و باراغواي", "Germany vs Paraguay");
        // Common status strings.
        map.put("لم تبدأ بعد", "Not started");
        map.put("مباشر", "Live");
        map.put("انتهت", "Finished");
        map.put("دولي, كأس العالم - دور الـ 32", "World Cup - Round of 32");
        map.put("دولي, كأس العالم - دور الـ 16", "World Cup - Round of 16");
        map.put("دولي", "International");
        return map;
    }
}
