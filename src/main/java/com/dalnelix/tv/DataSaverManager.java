/*
 * Keeps a data-saver switch and a preferred stream quality in one private preferences file, and
 * rewrites stream URLs from them. Callers store the settings with the setters;
 * applyQualityPreference later reads both back and, only when the switch is on, appends a
 * lowercase quality parameter to a URL that does not already carry one.
 */
package com.dalnelix.tv;

import android.content.Context;

import java.util.Locale;

public final class DataSaverManager {
    private static final String PREFS = "ambs_prefs";
    private static final String KEY_ENABLED = "data_saver_enabled";
    private static final String KEY_QUALITY = "data_saver_quality";

    /**
     * These labels are only suggestions: setPreferredQuality stores any trimmed string, so a saved
     * value need not be one of them.
     */
    public static final String QUALITY_SD = "SD";
    public static final String QUALITY_HD = "HD";
    public static final String QUALITY_4K = "4K";
    public static final String QUALITY_8K = "8K";

    private DataSaverManager() {
    }

    public static boolean isEnabled(Context context) {
        if (context == null) return false;
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        if (context == null) return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_ENABLED, enabled)
                .apply();
    }

    public static String getPreferredQuality(Context context) {
        if (context == null) return QUALITY_HD;
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_QUALITY, QUALITY_HD);
        // A blank or whitespace-only stored value falls back to HD, the same as when nothing was
        // ever saved.
        if (saved == null || saved.trim().isEmpty()) {
            return QUALITY_HD;
        }
        return saved;
    }

    public static void setPreferredQuality(Context context, String quality) {
        if (context == null) return;
        // Null becomes HD; any other input is trimmed but not checked, so " 4k " is stored as
        // "4k".
        String value = quality == null ? QUALITY_HD : quality.trim();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_QUALITY, value)
                .apply();
    }

    public static String applyQualityPreference(Context context, String streamUrl) {
        // Null or blank URLs come back unchanged and untrimmed, before any preference is read.
        if (streamUrl == null || streamUrl.trim().isEmpty()) {
            return streamUrl;
        }
        if (!isEnabled(context)) {
            return streamUrl;
        }

        String quality = getPreferredQuality(context);
        if (quality == null || quality.trim().isEmpty()) {
            return streamUrl;
        }

        String url = streamUrl.trim();
        String qualityValue = quality.toLowerCase(Locale.US);
        // A URL already containing "quality=" or "q=" anywhere is returned trimmed but otherwise
        // as is; this is a plain substring test on the whole URL.
        if (url.contains("quality=") || url.contains("q=")) {
            return url;
        }
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + "quality=" + qualityValue;
    }
}
