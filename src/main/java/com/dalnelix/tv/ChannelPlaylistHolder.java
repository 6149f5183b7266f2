/*
 * Keeps a static snapshot of a channel list together with a selected index; the index is -1
 * whenever no playlist is held.
 */
package com.dalnelix.tv;

import java.util.ArrayList;
import java.util.List;

/**
 * Temporary playlist snapshot with the selected channel index.
 */
public class ChannelPlaylistHolder {
    private static List<Channel> playlist;
    private static int channelIndex = -1;

    public static void setPlaylist(List<Channel> channels, int index) {
        if (channels == null) {
            playlist = null;
            channelIndex = -1;
            return;
        }

        // The list is copied, so later changes to the caller's list do not reach the snapshot; the
        // index is stored as given.
        playlist = new ArrayList<>(channels);
        channelIndex = index;
    }

    public static List<Channel> getPlaylist() {
        return playlist;
    }

    public static int getChannelIndex() {
        return channelIndex;
    }

    public static void clear() {
        playlist = null;
        channelIndex = -1;
    }
}
