package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The user's night mode: 1 light, 2 dark, -1 follow the system (AppCompatDelegate's values).
 * App and SplashActivity both apply it at start, so the choice survives a restart.
 */
public class ThemeManager {

    private static final String PREFS = "ambs_prefs";
    private static final String KEY_NIGHT_MODE = "night_mode";
    // SplashActivity's former switch; honoured as the default so an older choice is kept.
    private static final String KEY_DARK_MODE = "dark_mode";

    private final SharedPreferences prefs;

    public ThemeManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getTheme() {
        int fallback = prefs.getBoolean(KEY_DARK_MODE, true)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        return prefs.getInt(KEY_NIGHT_MODE, fallback);
    }

    public void setTheme(int nightMode) {
        prefs.edit().putInt(KEY_NIGHT_MODE, nightMode).apply();
        applyTheme();
    }

    public void applyTheme() {
        AppCompatDelegate.setDefaultNightMode(getTheme());
    }

    /** The labels of SettingsActivity's theme dialog. */
    public String getThemeName() {
        int mode = getTheme();
        return mode == AppCompatDelegate.MODE_NIGHT_NO ? "Light" : mode == AppCompatDelegate.MODE_NIGHT_YES ? "Dark" : "System Default";
    }
}
