/*
 * Keeps channel rows as JSON in the "tv_row_cache" SharedPreferences file, one string under each
 * row key plus a save time under rowKey + "_timestamp". saveRow turns each channel into a smaller
 * copy and writes it, and loadRow reads it back as a list. Both drop the stored row instead of
 * keeping a payload over the size limits. Lists are not shared between calls: each save builds a
 * new list and each load parses a new one.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RowCacheManager {

    private static final String PREF_NAME = "tv_row_cache";
    private static final long CACHE_VALIDITY_MS = 30 * 60 * 1000;

    // Safety guard for low-memory devices: if a cached JSON payload is very large, drop it.
    private static final int MAX_CACHED_ITEMS = 500;
    private static final int MAX_CACHE_JSON_CHARS = 4 * 1024 * 1024; // ~4MB chars (JSON)

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public RowCacheManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveRow(String rowKey, List<ApiService.Channel> channels) {
        // A null list or one with more than 500 entries removes both keys, so a later loadRow
        // returns null rather than an older list. For example, 501 channels clear the row.
        if (channels == null || channels.size() > MAX_CACHED_ITEMS) {
            // Clear cached row instead of storing huge payload
            prefs.edit().remove(rowKey).remove(rowKey + "_timestamp").apply();
            return;
        }

        // Cache only what the UI needs to keep sync/logo/category logic working.
        List<ApiService.Channel> compact = new ArrayList<>();
        for (ApiService.Channel ch : channels) {
            // Null entries are skipped, so the stored list can be shorter than the one passed in.
            if (ch == null) continue;
            ApiService.Channel c = new ApiService.Channel();
            c.id = ch.id;
            c.title = ch.title;
            // The effective stream URL, logo and category name are copied into the plain fields,
            // so a loaded copy carries these values without the source objects it was built from.
            c.stream_url = ch.getEffectiveStreamUrl();
            c.logo_url = ch.getEffectiveLogo();
            c.category_name = ch.getEffectiveCategoryName();
            c.category_id = ch.category_id;
            c.categoryId = ch.categoryId;
            if (ch.category != null) {
                c.category = new ApiService.Category();
                c.category.id = ch.category.id;
                c.category.name = ch.category.name;
            }
            compact.add(c);
        }

        String json = gson.toJson(compact);
        // The limit counts characters of the JSON text, not bytes or channels, so even 500
        // channels with long fields can be dropped here.
        if (json.length() > MAX_CACHE_JSON_CHARS) {
            prefs.edit().remove(rowKey).remove(rowKey + "_timestamp").apply();
            return;
        }

        prefs.edit()
                .putString(rowKey, json)
                .putLong(rowKey + "_timestamp", System.currentTimeMillis())
                .apply();
    }

    public List<ApiService.Channel> loadRow(String rowKey) {
        String json = prefs.getString(rowKey, null);
        // A missing or blank value returns null, which is the same result as a failed parse.
        if (json == null || json.trim().isEmpty()) return null;

        // A stored string over the limit is removed on read as well as on write.
        if (json.length() > MAX_CACHE_JSON_CHARS) {
            prefs.edit().remove(rowKey).remove(rowKey + "_timestamp").apply();
            return null;
        }

        try {
            // The TypeToken keeps the element type of the list so Gson builds Channel objects; a
            // plain List.class would lose it.
            Type type = new TypeToken<List<ApiService.Channel>>() {}.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            // Any parse error returns null and leaves the bad string in place.
            return null;
        }
    }

    public void clearCache() {
        // Removes every row and every timestamp in this preferences file, not just one key.
        prefs.edit().clear().apply();
    }
}
