package com.dalnelix.tv;

import java.net.URI;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper for YouTube URLs.
 * - Handles YouTube URL formats (youtu.be, shorts, live, embed, etc.)
 * - Supports the no-cookie domain (youtube-nocookie.com)
 * - Video ID extraction with length validation
 */
public class YouTubeHelper {

    /**
     * TAG is never read by any code in this class.
     */
    private static final String TAG = "YouTubeHelper";

    /**
     * Returns the lowercased host, or null for null, blank or unparseable input. A
     * protocol-relative "//host/path" is given an "https:" scheme before parsing.
     */
    private static String extractHost(String rawUrl) {
        if (rawUrl == null || rawUrl.trim().isEmpty()) return null;
        String url = rawUrl.trim();
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            return host == null ? null : host.toLowerCase(Locale.US);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Checks only the host, so "youtube" in a path or query does not count. The ".youtube.com"
     * suffix keeps its leading dot: "music.youtube.com" passes and "notyoutube.com" fails.
     */
    private static boolean isActualYouTubeHost(String rawUrl) {
        if (rawUrl == null || rawUrl.trim().isEmpty()) return false;
        String host = extractHost(rawUrl.trim());
        if (host == null) return false;
        return host.equals("youtube.com")
                || host.equals("www.youtube.com")
                || host.equals("m.youtube.com")
                || host.endsWith(".youtube.com")
                || host.equals("youtu.be")
                || host.equals("www.youtu.be")
                || host.equals("youtube-nocookie.com")
                || host.equals("www.youtube-nocookie.com")
                || host.endsWith(".youtube-nocookie.com");
    }

    /**
     * Extract Video ID from a YouTube URL or a bare 11-char id.
     * Supports: youtube.com/watch, youtu.be, youtube.com/embed,
     *           youtube.com/v/, youtube.com/shorts/, youtube.com/live/,
     *           youtube-nocookie.com/embed, m.youtube.com
     * Returns "YOUTUBE_URL" for a YouTube URL without an extractable id.
     */
    public static String extractVideoId(String url) {
        // A URL that passes isYouTubeUrl's gate but no pattern below ends in the sentinel.
        if (!isYouTubeUrl(url)) return null;
        url = url.trim();

        if (url.startsWith("//")) {
            url = "https:" + url;
        }

        // A bare id is returned unchanged. It must be exactly 11 characters from the id alphabet,
        // so a 12-character token is not treated as an id.
        if (url.matches("[A-Za-z0-9_-]{11}")) {
            return url;
        }

        // Patterns are tried in order and the first hit wins. find() is unanchored and keeps the
        // first 11 id characters, so "youtu.be/abcdefghijkXYZ" yields "abcdefghijk".
        String[] patterns = {
                // Short links and canonical forms with optional scheme/host variants.
                "(?:https?:)?//(?:www\\.|m\\.)?youtu\\.be/([\\w-]{11})",
                "(?:https?:)?//(?:www\\.|m\\.)?youtube\\.com/watch\\?(?:.*&)?v=([\\w-]{11})",
                "(?:https?:)?//(?:www\\.|m\\.)?youtube\\.com/embed/([\\w-]{11})",
                "(?:https?:)?//(?:www\\.|m\\.)?youtube\\.com/v/([\\w-]{11})",
                "(?:https?:)?//(?:www\\.|m\\.)?youtube\\.com/shorts/([\\w-]{11})",
                "(?:https?:)?//(?:www\\.|m\\.)?youtube\\.com/live/([\\w-]{11})",
                "(?:https?:)?//(?:www\\.|m\\.)?youtube-nocookie\\.com/embed/([\\w-]{11})",
                // Fall back to any YouTube-hosted query param capture.
                "(?:https?:)?//(?:www\\.|m\\.)?youtube\\.com/.*[?&]v=([\\w-]{11})"
        };

        for (String pattern : patterns) {
            // CASE_INSENSITIVE lets "YouTube.com" or "HTTPS:" match. The captured id keeps its
            // original case.
            Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(url);
            if (matcher.find()) {
                String videoId = matcher.group(1);
                if (videoId != null && videoId.length() == 11) {
                    return videoId;
                }
            }
        }

        // Sentinel: a YouTube URL whose id could not be extracted.
        return "YOUTUBE_URL";
    }

    /**
     * Get cookie-free URL for YouTube.
     * Returns youtu.be format, or the input when no id is found.
     */
    public static String getCookieFreeUrl(String url) {
        // The input is returned when extractVideoId gives null (blank input or no marker) or its
        // "YOUTUBE_URL" sentinel (no id found).
        String videoId = extractVideoId(url);
        if (videoId != null && !videoId.equals("YOUTUBE_URL")) {
            return "https://youtu.be/" + videoId;
        }
        return url;
    }

    /**
     * True when [url] is a bare 11-char id or contains "youtube" or "youtu.be".
     */
    public static boolean isYouTubeUrl(String url) {
        if (url == null || url.trim().isEmpty()) return false;
        String trimmed = url.trim();
        // This is a cheap substring gate. Any text containing "youtube" passes, even inside a
        // query string.
        String lower = trimmed.toLowerCase(Locale.US);
        return lower.contains("youtube")
                || lower.contains("youtu.be")
                || trimmed.matches("[A-Za-z0-9_-]{11}");
    }

    /**
     * Get embed URL for YouTube player with autoplay parameters.
     */
    public static String getEmbedUrl(String url) {
        String videoId = extractVideoId(url);
        if (videoId != null && !videoId.equals("YOUTUBE_URL")) {
            return "https://www.youtube.com/embed/" + videoId
                    + "?autoplay=1&rel=0&modestbranding=1";
        }
        return null;
    }

    /**
     * Get cookie-free embed URL using youtube-nocookie domain.
     */
    public static String getNoCookieEmbedUrl(String url) {
        String videoId = extractVideoId(url);
        if (videoId != null && !videoId.equals("YOUTUBE_URL")) {
            return "https://www.youtube-nocookie.com/embed/" + videoId
                    + "?autoplay=1&rel=0&modestbranding=1";
        }
        return null;
    }
}
