package com.dalnelix.tv;

/**
 * SettingsItem
 *
 * Simple data class for a single settings row displayed in the TV settings card row.
 */
public class SettingsItem {
    public String title;
    public String description;

    /**
     * Either field may be null; both go straight to setText.
     */
    public SettingsItem(String title, String description) {
        this.title       = title;
        this.description = description;
    }
}
