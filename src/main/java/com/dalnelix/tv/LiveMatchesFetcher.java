/*
 * Fetches the current sports matches from a JSON backend and reads match pages for playable stream
 * links. fetchMatches tries either the single URL set through setMatchesApiUrl or a fixed
 * candidate list in order, and parses each answer into Match objects with archived entries
 * dropped. fetchStreamVariantsFromDetailPage scans a page for stream links and labels each one
 * with a language guessed from its URL. All requests share one OkHttpClient and run synchronously,
 * so callers must be off the main thread.
 */
package com.dalnelix.tv;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper for fetching current live and upcoming sports matches from the backend API.
 * Candidate endpoints are tried in order until one returns matches.
 */
public class LiveMatchesFetcher {
    private static final String TAG = "LiveMatchesFetcher";
    /** A quoted href or src value that names a playable stream file. */
    private static final Pattern STREAM_LINK = Pattern.compile(
            "(?:href|src)\\s*=\\s*[\"']([^\"']+\\.(?:m3u8?|mpd|mp4)(?:\\?[^\"']*)?)[\"']", Pattern.CASE_INSENSITIVE);
    /**
     * Tried in this order. The first entry matters most in fetchMatches, because its answer is
     * accepted even when empty.
     */
    private static final String[] BACKEND_MATCHES_API_CANDIDATES = {
            "https://matches-backend.example/api/matches",
            "http://10.0.2.2:8000/api/matches",
            "http://192.168.1.10:8000/api/matches",
            "http://127.0.0.1:8000/api/matches"
    };

    /** When set, the only URL tried, so a run can point the app at its own backend. */
    private static volatile String matchesApiUrl = null;

    /**
     * Passing null goes back to the candidate list. The field is volatile, so a value set on one
     * thread is seen by a worker thread calling fetchMatches.
     */
    public static void setMatchesApiUrl(String url) {
        matchesApiUrl = url;
    }

    /**
     * Shared by every request here, and follows redirects, including between http and https.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .build();

    public static class StreamVariant {
        public final String language;
        public final String url;

        public StreamVariant(String language, String url) {
            this.language = language;
            this.url = url;
        }
    }

    /**
     * The first URL's answer is returned even when empty, but a later URL's answer only when
     * non-empty. For example, if the first throws, the second is empty and the third has three
     * matches, those three are returned. If nothing yields matches, the last IOException is
     * rethrown, or an empty list is returned when none threw.
     */
    public static List<UpcomingMatchesActivity.Match> fetchMatches() throws IOException {
        IOException lastError = null;
        String[] candidates = matchesApiUrl != null ? new String[] {matchesApiUrl} : BACKEND_MATCHES_API_CANDIDATES;
        for (String url : candidates) {
            try {
                List<UpcomingMatchesActivity.Match> matches = fetchMatchesFromBackend(url);
                if (!matches.isEmpty() || url.equals(candidates[0])) {
                    Log.d(TAG, "Fetched live matches from " + url + " (count=" + matches.size() + ")");
                    return matches;
                }
            } catch (IOException e) {
                lastError = e;
                Log.w(TAG, "Live matches request failed for " + url + ": " + e.getMessage());
            }
        }

        if (lastError != null) {
            throw lastError;
        }
        return new ArrayList<>();
    }

    /**
     * Only transport failures throw. A non-success status or missing body is logged and treated as
     * an empty result, so a failing status on the first candidate ends fetchMatches with no
     * matches.
     */
    private static List<UpcomingMatchesActivity.Match> fetchMatchesFromBackend(String url) throws IOException {
        Log.d(TAG, "Requesting live matches from " + url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response == null || !response.isSuccessful() || response.body() == null) {
                Log.w(TAG, "Live matches request failed: " + (response != null ? "HTTP " + response.code() : "empty response"));
                return new ArrayList<>();
            }
            String body = response.body().string();
            Log.d(TAG, "Received response body length=" + body.length());
            return parseMatchesFromJson(body);
        }
    }

    private static List<UpcomingMatchesActivity.Match> parseMatchesFromJson(String json) {
        List<UpcomingMatchesActivity.Match> matches = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return matches;
        }
        try {
            // Expects a top-level JSON array; an object or malformed text throws and is caught
            // below. Entries that are not objects are skipped.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry == null) continue;

                // Each field falls back through alternative key names in order, for example
                // channel from 'channel' then 'channel_name', and ends in an empty string.
                String title = entry.optString("title", "Live Match");
                String channel = entry.optString("channel", entry.optString("channel_name", ""));
                String stream = entry.optString("stream", entry.optString("stream_url", ""));
                String start = entry.optString("start", entry.optString("start_time", entry.optString("match_time", "")));
                String end = entry.optString("end", entry.optString("end_time", ""));
                String status = entry.optString("status", "");
                // An explicit 'archived' flag wins. Without it, an entry counts as archived unless
                // 'is_active' is true, so {} is dropped while {"is_active": true} is kept.
                boolean archived = entry.optBoolean("archived", !entry.optBoolean("is_active", false));

                // Start time and status are joined with ' • ', so '20:00' and 'Live' give '20:00 •
                // Live'. The worker later searches this text for live markers.
                String subtitle = "";
                if (!start.isEmpty()) {
                    subtitle = start;
                }
                if (!status.isEmpty()) {
                    subtitle = subtitle.isEmpty() ? status : subtitle + " • " + status;
                }

                // The stream URL doubles as the detail URL when present; otherwise the 'detail'
                // key is used.
                String detailUrl = stream != null && !stream.isEmpty() ? stream : entry.optString("detail", "");
                UpcomingMatchesActivity.Match match = new UpcomingMatchesActivity.Match(
                        title,
                        subtitle,
                        start,
                        channel,
                        detailUrl,
                        stream,
                        "",
                        "",
                        "",
                        ""
                );
                if (archived) {
                    // Skip archived matches
                    continue;
                }
                matches.add(match);
            }
        } catch (Exception ignored) {
            // ignore parse errors and keep the matches parsed so far
        }
        return matches;
    }

    /**
     * A case-insensitive substring test after trimming, so 'Kick-off 21:00 • LIVE' counts as live
     * and null does not.
     */
    public static boolean isLiveStatus(String status) {
        if (status == null) return false;
        String lower = status.toLowerCase().trim();
        return lower.contains("live") || lower.contains("مباشر") || lower.contains("now") || lower.contains("playing");
    }

    /**
     * Reads a match page and returns one variant per distinct stream link on it (href or src
     * ending in .m3u8, .m3u, .mpd or .mp4, relative links resolved against the page), in page
     * order. A page without such links that carries the same challenge markers RetrofitClient
     * looks for throws HtmlChallengeException; any other page without them gives an empty list.
     */
    public static List<StreamVariant> fetchStreamVariantsFromDetailPage(String pageUrl) throws IOException {
        List<StreamVariant> variants = new ArrayList<>();
        Request request = new Request.Builder().url(pageUrl).get().build();
        try (Response response = client.newCall(request).execute()) {
            // The body is read before the status is checked, so an error page can still be scanned
            // for links and challenge markers.
            String html = response.body() != null ? response.body().string() : "";
            Set<String> seen = new HashSet<>();
            Matcher link = STREAM_LINK.matcher(html);
            while (link.find()) {
                // Relative links resolve against the final request URL after redirects, with
                // '&amp;' turned back into '&'. A link that cannot be resolved gives null and is
                // skipped.
                HttpUrl url = response.request().url().resolve(link.group(1).replace("&amp;", "&"));
                // Deduplication is by the resolved URL, so 'a.m3u8' and './a.m3u8' on the same
                // page count once.
                if (url != null && seen.add(url.toString())) {
                    variants.add(new StreamVariant(languageFromUrl(url.toString()), url.toString()));
                }
            }
            if (variants.isEmpty()) {
                String lower = html.toLowerCase();
                // The challenge test runs before the status test, so a 403 page holding a script
                // tag throws HtmlChallengeException rather than a plain IOException. A failing
                // page that still lists links returns those links.
                if (lower.contains("<script") || lower.contains("document.cookie") || lower.contains("please enable javascript")) {
                    throw new HtmlChallengeException("Match page is a browser challenge", html);
                }
                if (!response.isSuccessful()) {
                    throw new IOException("Match page answered HTTP " + response.code());
                }
            }
        }
        Log.d(TAG, "Stream variants on " + pageUrl + ": " + variants.size());
        return variants;
    }

    /**
     * Guesses a stream's language from markers in its URL. Checks run in order, so the first
     * language that matches wins; "Stream" when none does.
     */
    static String languageFromUrl(String url) {
        // For example, '/ar/live.m3u8' gives 'Arabic', but '/ar/eng/live.m3u8' gives 'English'
        // because the English branch is checked first.
        String low = url.toLowerCase();
        if (low.contains("lang=en") || low.contains("language=en") || low.contains("/en/") || low.contains("english") || low.contains("eng")) {
            return "English";
        } else if (low.contains("lang=ar") || low.contains("language=ar") || low.contains("/ar/") || low.contains("arab") || low.contains("ar-")) {
            return "Arabic";
        } else if (low.contains("lang=fr") || low.contains("/fr/") || low.contains("french")) {
            return "French";
        } else if (low.contains("lang=tr") || low.contains("/tr/") || low.contains("turk")) {
            return "Turkish";
        }
        return "Stream";
    }

    private static String fetchStreamFromDetail(String detailUrl) throws IOException {
        return fetchStreamFromDetailPage(detailUrl);
    }

    public static String fetchStreamFromDetailPage(String detailUrl) throws IOException {
        return null;
    }
}
