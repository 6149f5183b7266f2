package com.dalnelix.tv;

public class SavedPlaylist {
    public long id;
    public String name;
    public String url;        // URL or local file path
    public boolean inline;    // true when content is stored inline (file or pasted content)
    /**
     * The id defaults to the creation time in milliseconds, so two playlists created in the same
     * millisecond share an id.
     */
    public SavedPlaylist(String name, String url) {
        this(System.currentTimeMillis(), name, url, false);
    }
    
    public SavedPlaylist(long id, String name, String url, boolean inline) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.inline = inline;
    }
    
    public SavedPlaylist(String name, String url, boolean inline) {
        this(System.currentTimeMillis(), name, url, inline);
    }
}
