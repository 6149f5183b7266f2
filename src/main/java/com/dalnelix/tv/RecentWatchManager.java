/*
 * Keeps a most-recent-first history of up to ten watched channels in private SharedPreferences,
 * stored as one string. Each entry joins its id, name, video URL and API name with "|", and
 * entries are joined with ";;". addRecent reads the list, moves the new entry to the front, trims
 * it and writes it back. getRecentAsChannels parses the same string into Channel objects in the
 * "History" category, dropping the URL.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages recently watched channels.
 * Each entry stores channel_id, channel_name, video_url and api_name under a single string key.
 */
public class RecentWatchManager {
    private static final String PREF = "recent_watches";
    private static final String KEY_RECENT = "recent_list";
    private static final int MAX_RECENT = 10;
    private final SharedPreferences prefs;

    public RecentWatchManager(Context context) {
        prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /**
     * Record a channel watch. Stores channel_id, channel_name, video_url, and optionally api_name.
     */
    public void addRecent(String channelId, String channelName, String videoUrl) {
        addRecent(channelId, channelName, videoUrl, "");
    }

    public void addRecent(String channelId, String channelName, String videoUrl, String apiName) {
        // A null apiName is stored as an empty field, so every entry built here has four
        // "|"-separated parts.
        String entry = channelId + "|" + channelName + "|" + videoUrl + "|" + (apiName != null ? apiName : "");
        List<String> list = getRecentList();
        // Removing an equal entry first means re-watching moves it to the front instead of adding
        // a duplicate; entries differing in any field count as distinct.
        list.remove(entry);
        list.add(0, entry);
        // With MAX_RECENT of 10, an eleventh entry drops the oldest, which is at the end.
        if (list.size() > MAX_RECENT) list = list.subList(0, MAX_RECENT);
        prefs.edit().putString(KEY_RECENT, String.join(";;", list)).apply();
    }

    public List<String> getRecentList() {
        String raw = prefs.getString(KEY_RECENT, "");
        List<String> list = new ArrayList<>();
        // An empty stored string yields an empty list rather than a list with one empty entry.
        if (raw.isEmpty()) return list;
        for (String s : raw.split(";;")) {
            if (!s.isEmpty()) list.add(s);
        }
        return list;
    }

    /**
     * Returns recent channels as Channel objects in the "History" category.
     */
    public List<Channel> getRecentAsChannels() {
        List<Channel> result = new ArrayList<>();
        for (String entry : getRecentList()) {
            // The limit of 4 keeps any extra "|" inside the last part, the API name; entries with
            // fewer than two parts are skipped.
            String[] parts = entry.split("\\|", 4);
            if (parts.length < 2) continue;
            String channelId = parts[0];
            String channelName = parts[1];
            String apiName = (parts.length >= 4) ? parts[3] : "";
            result.add(new Channel(channelId, channelName, "History", apiName));
        }
        return result;
    }
}
