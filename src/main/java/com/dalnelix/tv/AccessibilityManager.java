/*
 * Stores three accessibility settings in one private SharedPreferences file and reads them back
 * with defaults: a text scale of 1.0, high contrast off and screen reader off. Each setter writes
 * through apply(), which updates the in-memory copy at once and saves to disk later, so a getter
 * called right after a setter already sees the new value. getAccessibilityDescription builds its
 * summary only from the getters.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessibilityManager {
    private static final String PREFS_NAME = "ambs_accessibility";
    private static final String KEY_TEXT_SIZE = "text_size_multiplier";
    private static final String KEY_HIGH_CONTRAST = "high_contrast";
    private static final String KEY_SCREEN_READER = "screen_reader_enabled";

    private SharedPreferences prefs;

    public AccessibilityManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public float getTextSizeMultiplier() {
        return prefs.getFloat(KEY_TEXT_SIZE, 1.0f);
    }

    /**
     * Out-of-range input is clamped rather than rejected: 2.5 is stored as 2.0 and 0.5 as 0.8.
     */
    public void setTextSizeMultiplier(float multiplier) {
        // Keep the multiplier within 0.8x .. 2.0x
        float clamped = Math.max(0.8f, Math.min(2.0f, multiplier));
        prefs.edit().putFloat(KEY_TEXT_SIZE, clamped).apply();
    }

    public boolean isHighContrastEnabled() {
        return prefs.getBoolean(KEY_HIGH_CONTRAST, false);
    }

    public void setHighContrast(boolean enabled) {
        prefs.edit().putBoolean(KEY_HIGH_CONTRAST, enabled).apply();
    }

    public boolean isScreenReaderEnabled() {
        return prefs.getBoolean(KEY_SCREEN_READER, false);
    }

    public void setScreenReaderEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_SCREEN_READER, enabled).apply();
    }

    public String getAccessibilityDescription() {
        StringBuilder desc = new StringBuilder();
        // The multiplier is shown as a whole percentage, so 1.25 becomes "Text Size: 125%".
        desc.append("Text Size: ").append(String.format("%.0f%%", getTextSizeMultiplier() * 100));
        // Flags appear only when on; with just high contrast set, the result is "Text Size: 100% |
        // High Contrast: ON".
        if (isHighContrastEnabled()) desc.append(" | High Contrast: ON");
        if (isScreenReaderEnabled()) desc.append(" | Screen Reader: ON");
        return desc.toString();
    }
}
