/*
 * Builds and fills a leanback card that shows a single status message in place of content.
 * onCreateViewHolder builds the card once and stores its text view in the root's tag.
 * onBindViewHolder fetches that view back and sets the message, choosing an icon by keyword and
 * adding a retry hint to every message except loading ones.
 */
package com.dalnelix.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

public class EmptyStatePresenter extends Presenter {
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Card-style empty state
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setBackgroundColor(0xFF1E293B); // dark card surface
        // Padding is in pixels, and FrameLayout lays its children out inside it, so the inset view
        // sits this far plus its own margin from the card's edge.
        layout.setPadding(64, 48, 64, 48);

        // Inset view that leaves a thin border of the card colour
        View divider = new View(parent.getContext());
        divider.setBackgroundColor(0xFF334155);
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        dividerParams.setMargins(4, 4, 4, 4);
        // Index 0 puts this view behind the text view, which is added last and so is drawn on top.
        layout.addView(divider, 0, dividerParams);

        // Focusable and clickable so the card can take D-pad focus and be clicked, which the retry
        // hint invites.
        layout.setFocusable(true);
        layout.setClickable(true);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layout.setLayoutParams(rootParams);
        
        TextView textView = new TextView(parent.getContext());
        // The float overload of setTextSize takes scaled pixels, so this follows the user's font
        // size setting.
        textView.setTextSize(22);
        textView.setTextColor(0xFFCBD5E1);
        textView.setGravity(android.view.Gravity.CENTER);
        // Adds 1.4 pixels of extra spacing between lines and keeps the normal line-height
        // multiplier of 1.0.
        textView.setLineSpacing(1.4f, 1.0f);
        
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.gravity = android.view.Gravity.CENTER;
        textView.setLayoutParams(textParams);
        layout.addView(textView);
        
        // The tag saves a child lookup on every bind; onBindViewHolder reads it back.
        layout.setTag(textView);
        
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        FrameLayout layout = (FrameLayout) viewHolder.view;
        TextView textView = (TextView) layout.getTag();
        if (textView == null) {
            // Fallback for a missing tag; it relies on the text view being added after the inset
            // view, so it is the last child.
            textView = (TextView) layout.getChildAt(layout.getChildCount() - 1); // text view is the last child
        }

        // Any item that is not a String, including null, is shown as the generic message.
        String message = item instanceof String ? (String) item : "No content available";
        
        // Pick an icon by message kind; all but the loading state get a retry hint
        if (message.toLowerCase().contains("loading")) {
            // Keywords are tested in order on the lowercased text, so "Loading failed" gets the
            // hourglass and no retry hint, and "Nothing watched yet" gets the TV icon rather than
            // the warning.
            textView.setText("⏳ " + message);
        } else if (message.toLowerCase().contains("nothing") || message.toLowerCase().contains("watched")) {
            textView.setText("📺 " + message + "\n(Tap to retry)");
        } else if (message.toLowerCase().contains("unable") || message.toLowerCase().contains("error") || message.toLowerCase().contains("failed")) {
            textView.setText("⚠️ " + message + "\n(Tap to retry)");
        } else {
            textView.setText("📭 " + message + "\n(Tap to retry)");
        }
    }

    /**
     * Nothing is held per bind, so there is nothing to release here.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
