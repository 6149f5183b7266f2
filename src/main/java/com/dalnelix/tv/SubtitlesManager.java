/*
 * Keeps subtitle preferences in their own private shared-preferences file: an on/off flag (default
 * off), a language code (default "en") and a size level from 0 to 2 (default 1). Each setter
 * writes one key with apply, which saves in the background. getSubtitleSizeMultiplier turns the
 * stored level into a scale factor for the player.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;

public class SubtitlesManager {
    private static final String PREFS_NAME = "ambs_subtitles";
    private static final String KEY_SUBTITLES_ENABLED = "subtitles_enabled";
    private static final String KEY_SUBTITLE_LANGUAGE = "subtitle_language";
    private static final String KEY_SUBTITLE_SIZE = "subtitle_size"; // 0=small, 1=medium, 2=large

    private SharedPreferences prefs;

    public SubtitlesManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean areSubtitlesEnabled() {
        return prefs.getBoolean(KEY_SUBTITLES_ENABLED, false);
    }

    public void setSubtitlesEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_SUBTITLES_ENABLED, enabled).apply();
    }

    public String getSubtitleLanguage() {
        return prefs.getString(KEY_SUBTITLE_LANGUAGE, "en");
    }

    public void setSubtitleLanguage(String language) {
        prefs.edit().putString(KEY_SUBTITLE_LANGUAGE, language).apply();
    }

    public int getSubtitleSize() {
        return prefs.getInt(KEY_SUBTITLE_SIZE, 1); // Default: medium
    }

    /**
     * Set subtitle size
     * @param size 0=small, 1=medium, 2=large
     */
    public void setSubtitleSize(int size) {
        // Validate range (0-2)
        int validatedSize = Math.max(0, Math.min(2, size));
        // The value is clamped instead of rejected, so 5 is stored as 2 and -3 as 0, which keeps
        // the level within the cases the multiplier maps.
        prefs.edit().putInt(KEY_SUBTITLE_SIZE, validatedSize).apply();
    }

    /**
     * Get subtitle size multiplier for player UI
     * @return Float multiplier: 0.8 (small), 1.0 (medium), 1.4 (large)
     */
    public float getSubtitleSizeMultiplier() {
        int size = getSubtitleSize();
        switch (size) {
            case 0:
                return 0.8f;  // Small
            case 1:
                return 1.0f;  // Medium (default)
            case 2:
                return 1.4f;  // Large
            // Any stored level outside 0 to 2 falls back to the medium scale of 1.0.
            default:
                return 1.0f;  // Default to medium
        }
    }
}
