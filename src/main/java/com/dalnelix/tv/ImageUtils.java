/*
 * Holds fixed image URLs from two public photo services for category heroes, placeholders and
 * screen backgrounds. It picks a hero image for a category name and builds seeded placeholder
 * URLs.
 */
package com.dalnelix.tv;

/**
 * Image URL utilities for dynamic image fetching from open sources
 */
public class ImageUtils {

    // Unsplash Source for dynamic category images
    public static final String SPORTS_HERO = "https://source.unsplash.com/1600x900/?football,soccer,stadium";
    public static final String MOVIES_HERO = "https://source.unsplash.com/1600x900/?cinema,movie,film";
    public static final String IPTV_NEWS_HERO = "https://source.unsplash.com/1600x900/?news,television,broadcast";
    public static final String ANIMATION_HERO = "https://source.unsplash.com/1600x900/?animation,motion,video";
    public static final String ADULT_HERO = "https://source.unsplash.com/1600x900/?dark,cinematic,night";

    // Picsum Photos for placeholder/loading images
    public static final String LOADING_PLACEHOLDER = "https://picsum.photos/id/1015/800/600";
    /**
     * Returned for a null category and for any name not listed in getCategoryHeroImage.
     */
    public static final String HERO_FALLBACK = "https://picsum.photos/id/1005/1600/900";
    public static final String CHANNEL_PLACEHOLDER = "https://picsum.photos/id/201/400/300";

    // General TV/Media atmosphere images
    public static final String LOGIN_BACKGROUND = "https://source.unsplash.com/1600x900/?tv,entertainment,cinema";
    public static final String REGISTER_BACKGROUND = "https://source.unsplash.com/1600x900/?streaming,subscription,watch";
    public static final String WELCOME_BACKGROUND = "https://source.unsplash.com/1600x900/?dark,abstract,technology";

    /**
     * Returns a category-based hero image URL
     */
    public static String getCategoryHeroImage(String category) {
        if (category == null) return HERO_FALLBACK;
        
        // The name is lowercased but not trimmed, so 'MOVIE' gives MOVIES_HERO while ' movie'
        // falls to HERO_FALLBACK.
        String lowerCategory = category.toLowerCase();
        switch (lowerCategory) {
            case "sports":
                return SPORTS_HERO;
            case "movies":
            case "movie":
                return MOVIES_HERO;
            case "news":
            case "iptv":
            case "live":
                return IPTV_NEWS_HERO;
            case "18+":
            case "adult":
                return ADULT_HERO;
            case "animation":
                return ANIMATION_HERO;
            default:
                return HERO_FALLBACK;
        }
    }

    /**
     * Returns a placeholder image for any seed
     */
    public static String getPlaceholderImage(int seed) {
        // The seed goes into the path as written: 7 gives a 400x300 URL with the seed segment '7',
        // and -7 gives '-7'.
        return "https://picsum.photos/seed/" + seed + "/400/300";
    }
}
