package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Manager for storing and retrieving favorite channels.
 * Stores favorites in SharedPreferences as a string set of "URL|Name" entries.
 */
public class FavoritesManager {
    /**
     * Entries live in their own prefs file, separate from "ambs_prefs".
     */
    private static final String PREFS_NAME = "ambs_favorites";
    private static final String KEY_FAVORITES = "favorite_urls";
    
    private SharedPreferences prefs;
    
    public FavoritesManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * Checks if a channel URL is in favorites.
     */
    public boolean isFavorite(String channelUrl) {
        if (channelUrl == null || channelUrl.isEmpty()) {
            return false;
        }
        
        Set<String> favorites = prefs.getStringSet(KEY_FAVORITES, new HashSet<>());
        // Check if any stored "URL|Name" entry belongs to this URL
        for (String stored : favorites) {
            if (stored.startsWith(channelUrl + "|")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Adds a channel to favorites.
     */
    public void addFavorite(String channelUrl, String channelName) {
        if (channelUrl == null || channelUrl.isEmpty()) {
            return;
        }
        
        // The set returned by getStringSet must not be modified, so a copy is edited and written
        // back.
        Set<String> favorites = new HashSet<>(prefs.getStringSet(KEY_FAVORITES, new HashSet<>()));
        // Store as "URL|Name" format
        favorites.add(channelUrl + "|" + channelName);
        prefs.edit().putStringSet(KEY_FAVORITES, favorites).apply();
    }
    
    /**
     * Removes a channel from favorites.
     */
    public void removeFavorite(String channelUrl) {
        if (channelUrl == null || channelUrl.isEmpty()) {
            return;
        }
        
        Set<String> favorites = new HashSet<>(prefs.getStringSet(KEY_FAVORITES, new HashSet<>()));
        // Remove any entry that starts with this URL
        favorites.removeIf(stored -> stored.startsWith(channelUrl + "|"));
        prefs.edit().putStringSet(KEY_FAVORITES, favorites).apply();
    }
    
    /**
     * Gets all favorite channels.
     */
    public Set<String> getAllFavorites() {
        // Returns a copy that callers may modify freely.
        return new HashSet<>(prefs.getStringSet(KEY_FAVORITES, new HashSet<>()));
    }
    
    /**
     * Clears all favorites.
     */
    public void clearAll() {
        prefs.edit().remove(KEY_FAVORITES).apply();
    }
}
