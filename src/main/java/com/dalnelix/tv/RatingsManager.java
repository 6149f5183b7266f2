package com.dalnelix.tv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * RatingsManager - Manages real user ratings using SharedPreferences
 * Stores and retrieves ratings and vote counts for channels/content
 */
public class RatingsManager {
    private static final String PREFS_NAME = "ambs_ratings";
    private SharedPreferences prefs;
    
    public RatingsManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
    
    /**
     * Save a rating for a channel/content
     * @param contentId Unique identifier for the content
     * @param rating Rating value (typically 0-10)
     * @param votes Number of votes
     */
    public void saveRating(String contentId, double rating, int votes) {
        // Null or empty ids store nothing.
        if (contentId == null || contentId.isEmpty()) {
            return;
        }
        
        // Keys use contentId.hashCode(), so two ids with equal hash codes share one rating and
        // vote count. The double is narrowed to float, and apply() writes asynchronously.
        prefs.edit()
            .putFloat("rating_" + contentId.hashCode(), (float) rating)
            .putInt("votes_" + contentId.hashCode(), votes)
            .apply();
    }
    
    /**
     * Get rating for a channel/content
     * @param contentId Unique identifier for the content
     * @return Rating value, or 0 if not found
     */
    public float getRating(String contentId) {
        if (contentId == null) return 0.0f;
        return prefs.getFloat("rating_" + contentId.hashCode(), 0.0f);
    }
    
    /**
     * Get vote count for a channel/content
     * @param contentId Unique identifier for the content
     * @return Number of votes, or 0 if not found
     */
    public int getVoteCount(String contentId) {
        if (contentId == null) return 0;
        return prefs.getInt("votes_" + contentId.hashCode(), 0);
    }
    
    /**
     * Format rating display
     * @param rating Rating value
     * @return Formatted rating string
     */
    public static String formatRating(double rating) {
        if (rating <= 0) {
            return "N/A";
        }
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f", rating);
    }
    
    /**
     * Get rating stars display (1-5 stars)
     * @param rating Rating value (0-10 scale)
     * @return String representation of stars
     */
    public static String getRatingStars(double rating) {
        if (rating <= 0) {
            return "Not rated";
        }
        // Halves the 0-10 scale and rounds: 7.3 gives 3.65, so 4 stars.
        int stars = Math.round((float) rating / 2.0f);
        // Any positive rating shows at least one star (0.4 halves to 0.2, rounds to 0, shown as
        // 1), and ratings above 10 cap at five.
        stars = Math.max(1, Math.min(5, stars));
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stars; i++) {
            sb.append("★");
        }
        for (int i = stars; i < 5; i++) {
            sb.append("☆");
        }
        return sb.toString();
    }
}
