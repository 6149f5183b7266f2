/*
 * Holds one playable stream entry and normalizes its text fields as they are set. The constructor
 * and setters replace null or empty input with defaults: a random UUID id, an empty url and logo,
 * and the group "All Channels". The title is cleaned of quality tags, and when nothing is left it
 * is derived from the url or, as a last resort, the id. Equality and hashing depend only on id.
 * Builder passes its raw values through the same constructor, then applies the favorite flag and
 * sort order.
 */
package com.dalnelix.tv;

import java.io.Serializable;
import java.net.URI;
import java.util.Objects;
import java.util.UUID;

public class Channel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String url;
    private String group;
    private String logo;
    private String categoryAccessType;
    private boolean isFavorite;
    private int playCount;
    private long lastPlayed;
    private int sortOrder;
    
    /**
     * Field order matters: id and url must be set before formatTitle, whose fallback reads the url
     * argument and, as a last resort, the id field.
     */
    public Channel(String id, String title, String url, String group, String logo) {
        this.id = (id == null || id.isEmpty()) ? UUID.randomUUID().toString() : id;
        this.url = url != null ? url : "";
        this.title = formatTitle(title, url);
        this.group = formatGroup(group);
        this.logo = logo != null ? logo : "";
        this.isFavorite = false;
        this.playCount = 0;
        this.lastPlayed = 0;
        this.sortOrder = 0;
    }
    
    public Channel(String title, String url, String group, String logo) {
        this(null, title, url, group, logo);
    }
    
    private String formatTitle(String rawTitle, String url) {
        if (rawTitle == null || rawTitle.trim().isEmpty()) {
            return generateSmartFallbackName(url);
        }
        
        String cleanTitle = cleanTitle(rawTitle.trim());
        return cleanTitle.isEmpty() ? generateSmartFallbackName(url) : cleanTitle;
    }
    
    private String cleanTitle(String title) {
        // Case-insensitive and not tied to word boundaries: "ESPN HD | Live" becomes "ESPN  Live",
        // then "ESPN Live" once spaces collapse, and "HDTV One" becomes "TV One".
        String cleaned = title.replaceAll("(?i)\\s*(HD|FHD|UHD|4K|\\[\\]|\\(\\)|\\|)\\s*", " ");
        cleaned = cleaned.replaceAll("\\s+", " ").trim();
        return cleaned;
    }
    
    /**
     * Tries, in order, the host's second-to-last label, then the host's first label, then the last
     * path segment without its extension, and finally "Channel" plus the first four characters of
     * the id.
     */
    private String generateSmartFallbackName(String url) {
        if (url == null || url.isEmpty()) {
            return "Channel";
        }
        
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host != null && !host.isEmpty()) {
                host = host.replaceFirst("^www\\.", "");
                String[] parts = host.split("\\.");
                if (parts.length >= 2) {
                    String mainDomain = parts[parts.length - 2];
                    if (mainDomain.length() >= 3 && !mainDomain.matches(".*\\d.*")) {
                        return capitalize(mainDomain);
                    }
                }
                return capitalize(parts[0]);
            }
        } catch (Exception e) {
            // Fall through to next method
        }
        
        int lastSlash = url.lastIndexOf('/');
        // Reached when the URI has no host or cannot be parsed; a trailing slash leaves no file
        // name. Example: live/news_one.m3u8 gives "news_one", then "News one".
        if (lastSlash >= 0 && lastSlash < url.length() - 1) {
            String fileName = url.substring(lastSlash + 1);
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex > 0) {
                fileName = fileName.substring(0, dotIndex);
            }
            if (!fileName.isEmpty()) {
                return capitalize(fileName.replaceAll("[^a-zA-Z0-9]", " "));
            }
        }
        
        return "Channel " + id.substring(0, Math.min(4, id.length()));
    }
    
    private String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Lowercases everything after the first character, so "BBC" becomes "Bbc".
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }
    
    private String formatGroup(String rawGroup) {
        if (rawGroup == null || rawGroup.trim().isEmpty()) {
            return "All Channels";
        }
        String cleaned = rawGroup.trim();
        // For example, "group-sports_news" loses the prefix, becomes "sports news", then "Sports
        // News".
        cleaned = cleaned.replaceAll("(?i)^group-", "");
        cleaned = cleaned.replaceAll("[_\\-]+", " ");
        return capitalizeWords(cleaned);
    }
    
    private String capitalizeWords(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String[] words = text.split(" ");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (word.length() > 0) {
                result.append(capitalize(word)).append(" ");
            }
        }
        return result.toString().trim();
    }
    
    // Getters
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getGroup() { return group; }
    public String getLogo() { return logo; }
    public String getCategoryAccessType() { return categoryAccessType; }
    public boolean isFavorite() { return isFavorite; }
    public int getPlayCount() { return playCount; }
    public long getLastPlayed() { return lastPlayed; }
    public int getSortOrder() { return sortOrder; }
    
    // Setters
    public void setId(String id) { this.id = (id == null || id.isEmpty()) ? UUID.randomUUID().toString() : id; }
    public void setId(int id) { this.id = String.valueOf(id); }
    /**
     * Falls back on the current url, so set the url first when the title may be blank; setUrl does
     * not recompute an existing title.
     */
    public void setTitle(String title) { this.title = formatTitle(title, this.url); }
    public void setUrl(String url) { this.url = url != null ? url : ""; }
    public void setGroup(String group) { this.group = formatGroup(group); }
    public void setLogo(String logo) { this.logo = logo != null ? logo : ""; }
    public void setCategoryAccessType(String access) { this.categoryAccessType = access; }
    public void setFavorite(boolean favorite) { isFavorite = favorite; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public void incrementPlayCount() { playCount++; }
    public void setLastPlayed(long lastPlayed) { this.lastPlayed = lastPlayed; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    
    /**
     * Accepts the four listed schemes, or any value ending in .m3u8 even without a scheme; an
     * empty url is rejected.
     */
    public boolean hasValidUrl() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || 
               url.startsWith("rtmp://") || url.startsWith("rtsp://") || 
               url.endsWith(".m3u8"));
    }
    
    public boolean hasLogo() { return logo != null && !logo.isEmpty(); }
    
    @Override
    public String toString() {
        return String.format("Channel{id='%s', title='%s', group='%s', url='%s', favorite=%s}",
            id, title, group, url, isFavorite);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance is not equal to a plain
        // Channel.
        if (o == null || getClass() != o.getClass()) return false;
        Channel channel = (Channel) o;
        // Only the id is compared. Channels with the same id but different urls are equal, while
        // two channels built without an id get different random UUIDs and are not.
        return Objects.equals(id, channel.id);
    }
    
    @Override
    public int hashCode() { return Objects.hash(id); }
    
    public static class Builder {
        private String id;
        private String title;
        private String url;
        private String group;
        private String logo;
        private boolean favorite;
        private int sortOrder;
        
        public Builder id(String id) { this.id = id; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder url(String url) { this.url = url; return this; }
        public Builder group(String group) { this.group = group; return this; }
        public Builder logo(String logo) { this.logo = logo; return this; }
        public Builder favorite(boolean favorite) { this.favorite = favorite; return this; }
        public Builder sortOrder(int sortOrder) { this.sortOrder = sortOrder; return this; }
        
        /**
         * The constructor applies the same defaults and cleaning as direct construction, and play
         * count and last-played time start at 0.
         */
        public Channel build() {
            Channel channel = new Channel(id, title, url, group, logo);
            channel.setFavorite(favorite);
            channel.setSortOrder(sortOrder);
            return channel;
        }
    }
}
