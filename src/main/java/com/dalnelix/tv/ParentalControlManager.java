/*
 * Keeps parental-control state in its own SharedPreferences file: an enabled flag, the PIN, and
 * one boolean per category. Writes use apply(), so they reach disk asynchronously but are visible
 * to reads through the same preferences at once.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;

public class ParentalControlManager {
    private static final String PREF = "parental_prefs";
    private static final String KEY_ENABLED = "parental_enabled";
    private static final String KEY_PIN = "parental_pin";
    private final SharedPreferences prefs;

    public ParentalControlManager(Context ctx) {
        prefs = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() { return prefs.getBoolean(KEY_ENABLED, false); }
    public void setEnabled(boolean v) { prefs.edit().putBoolean(KEY_ENABLED, v).apply(); }
    /**
     * A PIN counts as set as soon as the key exists, whatever its value.
     */
    public boolean isPinSet() { return prefs.contains(KEY_PIN); }
    public void setPin(String pin) { prefs.edit().putString(KEY_PIN, pin).apply(); }
    public boolean verifyPin(String pin) { return prefs.getString(KEY_PIN, "").equals(pin); }
    /**
     * Removes the PIN and the enabled flag together, but leaves every category lock in place.
     */
    public void clearPin() { prefs.edit().remove(KEY_PIN).remove(KEY_ENABLED).apply(); }
    /**
     * The key is "locked_" plus the lowercased name, so "Adult" and "adult" share "locked_adult".
     */
    public void lockCategory(String category) { prefs.edit().putBoolean("locked_" + category.toLowerCase(), true).apply(); }
    public void unlockCategory(String category) { prefs.edit().putBoolean("locked_" + category.toLowerCase(), false).apply(); }
    public boolean isCategoryLocked(String category) { return prefs.getBoolean("locked_" + category.toLowerCase(), false); }
}
