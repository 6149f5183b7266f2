/*
 * Builds plain-text share intents and hands them to the system chooser. Both methods return
 * quietly when any argument is null. Each puts the name and the URL on separate lines in the body
 * and adds a subject naming the content. Any exception from starting the chooser is swallowed, so
 * a device with no handler shows nothing.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.content.Intent;

/**
 * Share Manager - Handles channel/stream sharing functionality
 */
public class ShareManager {
    
    /**
     * Share a channel or stream with others
     */
    public static void shareContent(Context context, String title, String url) {
        if (context == null || title == null || url == null) {
            return;
        }
        
        // The body is a fixed sentence naming the title, then a newline, then the URL.
        String shareText = "Watch " + title + " on Orbit TV!\n" + url;
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out " + title + " on Orbit TV");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        
        try {
            // createChooser shows the picker every time instead of a remembered default app,
            // titled with the content name.
            context.startActivity(Intent.createChooser(shareIntent, "Share " + title));
        } catch (Exception e) {
            // No share app available
        }
    }
    
    /**
     * Share a specific stream link
     */
    public static void shareStream(Context context, String streamName, String streamUrl) {
        if (context == null || streamName == null || streamUrl == null) {
            return;
        }
        
        // Differs from shareContent only in the wording of the subject and body and the chooser
        // title.
        String shareText = "Streaming " + streamName + " now on Orbit TV!\n" + streamUrl;
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, streamName + " - Live on Orbit TV");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Share Stream"));
        } catch (Exception e) {
            // No share app available
        }
    }
}
