/*
 * Keeps one channel list in a static field that any code in the process can set, read or clear;
 * the list is stored by reference.
 */
package com.dalnelix.tv;

import java.util.ArrayList;

/**
 * Temporary storage for channel data.
 */
public class ChannelDataHolder {
    private static ArrayList<Channel> channels;

    public static void setChannels(ArrayList<Channel> channels) {
        ChannelDataHolder.channels = channels;
    }

    public static ArrayList<Channel> getChannels() {
        return channels;
    }

    public static void clear() {
        // After clear, getChannels returns null until setChannels runs again.
        channels = null;
    }
}
