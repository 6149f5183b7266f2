/*
 * Renders ApiService channels as home grid cards through a ListAdapter: the caller submits lists,
 * and ChannelDiffCallback decides which rows rebind. Each bind fills the title, a colour-coded
 * category badge, a pulsing live dot, a text style chosen from the title and a picture. When no
 * picture URL exists, a short text label replaces the picture, and a null item gets an
 * "unavailable" card. View ids are resolved by name when a holder is created, trying alternative
 * names, so the same adapter works with layouts that name their views differently.
 */
package com.dalnelix.tv;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Objects;

/**
 * HomeContentAdapter with YouTube thumbnail support.
 * Loads YouTube thumbnails, category badges, and fallback logos.
 */
public class HomeContentAdapter extends ListAdapter<ApiService.Channel, HomeContentAdapter.ViewHolder> {
    
    /**
     * May be null, in which case clicks are ignored.
     */
    private final OnItemClickListener listener;
    
    public interface OnItemClickListener {
        void onItemClick(ApiService.Channel channel);
    }
    
    public HomeContentAdapter(OnItemClickListener listener) {
        super(new ChannelDiffCallback());
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_home_content, parent, false);
        return new ViewHolder(v);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry in the submitted list gets the unavailable card, and no new click or focus
        // listener is attached for that bind.
        ApiService.Channel channel = getItem(position);
        if (channel == null) {
            bindEmpty(holder);
            return;
        }
        
        // Bind title
        String title = safe(channel.title, "Unknown Channel");
        // Null or empty titles become "Unknown Channel", and this display title also drives the
        // style and the text fallback.
        holder.title.setText(title);
        
        // Bind category badge with color coding
        bindCategoryBadge(holder, channel);
        
        // Bind live indicator (pulsing dot)
        bindLiveIndicator(holder, channel);
        
        // Bind style based on content type
        bindStyle(holder, title);
        
        // Bind image with YouTube support
        bindImage(holder, channel, title);
        
        // Click listener
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(channel);
            }
        });
        
        // Focus effects for D-pad
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Scales to 105% on focus and back to 100% on blur over 150 ms, around the view's
            // pivot, which defaults to its centre.
            v.animate()
             .scaleX(hasFocus ? 1.05f : 1.0f)
             .scaleY(hasFocus ? 1.05f : 1.0f)
             .setDuration(150)
             .start();
        });
    }
    
    /**
     * Bind empty state
     */
    private void bindEmpty(ViewHolder holder) {
        // Needs a title view; the optional dot and badge are hidden when present.
        holder.title.setText("Item unavailable");
        showTextThumbnail(holder, "No Image");
        if (holder.liveDot != null) {
            holder.liveDot.setVisibility(View.GONE);
        }
        if (holder.categoryBadge != null) {
            holder.categoryBadge.setVisibility(View.GONE);
        }
    }
    
    /**
     * Bind category badge with color coding
     */
    private void bindCategoryBadge(ViewHolder holder, ApiService.Channel channel) {
        if (holder.categoryBadge == null) return;
        
        if (channel.category != null && channel.category.name != null) {
            String categoryName = channel.category.name;
            holder.categoryBadge.setText(categoryName);
            holder.categoryBadge.setVisibility(View.VISIBLE);
            
            // Color-code based on category
            GradientDrawable background = new GradientDrawable();
            // A 50-pixel radius makes short badges pill-shaped.
            background.setCornerRadius(50);
            
            // news, sports and movies match whole names ignoring case; "adult" matches anywhere in
            // the lowercased name, so "Adult Animation" takes that colour, and every other name
            // gets the default.
            if (categoryName.equalsIgnoreCase("news")) {
                background.setColor(0xFFE11D48); // Red
            } else if (categoryName.equalsIgnoreCase("sports")) {
                background.setColor(0xFF16A34A); // Green
            } else if (categoryName.equalsIgnoreCase("movies")) {
                background.setColor(0xFF2563EB); // Blue
            } else if (categoryName.toLowerCase().contains("adult")) {
                background.setColor(0xFF7C3AED); // Purple
            } else {
                background.setColor(0xFF334155); // Default slate
            }
            
            holder.categoryBadge.setBackground(background);
            
        } else {
            // A missing category or a category without a name hides the badge.
            holder.categoryBadge.setVisibility(View.GONE);
        }
    }
    
    /**
     * Bind live indicator (pulsing dot)
     */
    private void bindLiveIndicator(ViewHolder holder, ApiService.Channel channel) {
        if (holder.liveDot == null) return;
        
        boolean isLive = isLiveChannel(channel);
        
        if (isLive) {
            // Each bind runs one fade to 30% alpha over 600 ms and one back to full over 600 ms;
            // it plays once per bind rather than looping.
            holder.liveDot.setVisibility(View.VISIBLE);
            
            // Pulsing animation
            holder.liveDot.animate()
                    .alpha(0.3f)
                    .setDuration(600)
                    .withEndAction(() -> {
                        holder.liveDot.animate()
                                .alpha(1.0f)
                                .setDuration(600)
                                .start();
                    })
                    .start();
        } else {
            holder.liveDot.setVisibility(View.GONE);
        }
    }
    
    /**
     * Check if channel is live
     */
    private boolean isLiveChannel(ApiService.Channel channel) {
        // A null title means not live, even when a stream URL exists.
        if (channel == null || channel.title == null) return false;
        
        String title = channel.title;
        String streamUrl = channel.stream_url;
        
        // Check for "Live" in title
        if (title.toLowerCase().contains("live")) {
            return true;
        }
        
        // Any http(s) stream URL counts as live
        if (streamUrl != null && streamUrl.startsWith("http")) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Bind text style based on content type
     */
    private void bindStyle(ViewHolder holder, String title) {
        // Titles holding either of two specific characters or the word "Loading" are treated as
        // system placeholder rows, which get larger text, wide padding and the card background.
        boolean isSystem = title.contains("\ud83d\udced") || title.contains("\u26a0") || title.contains("Loading");
        
        if (isSystem) {
            holder.title.setTextSize(16f);
            // Padding values are raw pixels.
            holder.itemView.setPadding(28, 36, 28, 36);
            holder.itemView.setBackgroundResource(R.drawable.premium_card_background);
        } else {
            holder.title.setTextSize(11f);
            holder.itemView.setPadding(4, 4, 4, 4);
        }
        
        // Set in both branches, so every bind leaves the same title colour.
        holder.title.setTextColor(0xFFF8FAFC);
    }
    
    /**
     * Bind image with YouTube thumbnail support
     */
    private void bindImage(ViewHolder holder, ApiService.Channel channel, String title) {
        // Extract YouTube thumbnail from the stream URL
        String thumbnailUrl = ChannelAdapter.getYouTubeThumbnail(channel.stream_url);
        
        // Prefer the logo when present
        String logoUrl = channel.getEffectiveLogo();
        // A non-empty effective logo replaces the URL derived from the stream, so the derived URL
        // is used only when there is no logo.
        if (logoUrl != null && !logoUrl.isEmpty()) {
            thumbnailUrl = logoUrl;
        }
        
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            // The placeholder shows while loading and again on failure, so a failed load does not
            // fall back to the text label.
            Glide.with(holder.itemView.getContext())
                    .load(thumbnailUrl)
                    .placeholder(R.drawable.content_placeholder)
                    .error(R.drawable.content_placeholder)
                    .centerCrop()
                    .into(holder.image);
            
            holder.image.setVisibility(View.VISIBLE);
            if (holder.textThumbnail != null) {
                holder.textThumbnail.setVisibility(View.GONE);
            }
        } else {
            // No image available - show text thumbnail
            showTextThumbnail(holder, title);
        }
    }
    
    /**
     * Show text thumbnail
     */
    private void showTextThumbnail(ViewHolder holder, String title) {
        // The image view must exist here; it becomes visible again only when bindImage loads a
        // URL.
        holder.image.setVisibility(View.GONE);
        
        if (holder.textThumbnail != null) {
            holder.textThumbnail.setVisibility(View.VISIBLE);
            // Limited to 30 characters through trim.
            holder.textThumbnail.setText(trim(title, 30));
        }
    }
    
    /**
     * Null-safe string handling
     */
    private String safe(String value, String fallback) {
        // An empty string is treated the same as null.
        return (value == null || value.isEmpty()) ? fallback : value;
    }
    
    /**
     * Trim text with ellipsis
     */
    private String trim(String text, int maxChars) {
        if (text == null) return "";
        // Keeps maxChars - 3 characters plus "...": a 45-character title at 30 becomes 27
        // characters plus "...", exactly 30.
        return text.length() > maxChars ? text.substring(0, maxChars - 3) + "..." : text;
    }
    
    /**
     * ViewHolder with layout-independent view binding
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView textThumbnail;
        TextView categoryBadge; // Optional: category label
        View liveDot; // Optional: pulsing dot for live content
        
        ViewHolder(View v) {
            super(v);
            
            // Resource lookups with fallback names
            int imageId = v.getResources().getIdentifier("channelThumbnail", "id", v.getContext().getPackageName());
            // getIdentifier returns 0 for an unknown name, which moves on to the next name; a
            // field stays null when no name matches. Binding uses title and image without null
            // checks, so the layout needs one of their names.
            if (imageId == 0) {
                imageId = v.getResources().getIdentifier("channelLogo", "id", v.getContext().getPackageName());
            }
            image = imageId != 0 ? v.findViewById(imageId) : null;
            
            int titleId = v.getResources().getIdentifier("channelTitle", "id", v.getContext().getPackageName());
            if (titleId == 0) {
                titleId = v.getResources().getIdentifier("channelName", "id", v.getContext().getPackageName());
            }
            title = titleId != 0 ? v.findViewById(titleId) : null;
            
            int categoryId = v.getResources().getIdentifier("channelCategoryBadge", "id", v.getContext().getPackageName());
            if (categoryId == 0) {
                categoryId = v.getResources().getIdentifier("channelCategory", "id", v.getContext().getPackageName());
            }
            categoryBadge = categoryId != 0 ? v.findViewById(categoryId) : null;
            
            int textThumbId = v.getResources().getIdentifier("textThumbnail", "id", v.getContext().getPackageName());
            // The text thumbnail has a single accepted name and stays null without it.
            textThumbnail = textThumbId != 0 ? v.findViewById(textThumbId) : null;
            
            // Find live indicator dot
            int liveDotId = v.getResources().getIdentifier("liveIndicatorDot", "id", v.getContext().getPackageName());
            if (liveDotId == 0) {
                liveDotId = v.getResources().getIdentifier("liveIndicator", "id", v.getContext().getPackageName());
            }
            // Three names are tried in order for the live dot.
            if (liveDotId == 0) {
                liveDotId = v.getResources().getIdentifier("liveDot", "id", v.getContext().getPackageName());
            }
            liveDot = liveDotId != 0 ? v.findViewById(liveDotId) : null;
        }
    }
    
    /**
     * DiffUtil for efficient updates
     */
    public static class ChannelDiffCallback extends DiffUtil.ItemCallback<ApiService.Channel> {
        @Override
        public boolean areItemsTheSame(@NonNull ApiService.Channel old, @NonNull ApiService.Channel item) {
            // Rows are matched only by comparing id with ==.
            return old.id == item.id;
        }
        
        @Override
        public boolean areContentsTheSame(@NonNull ApiService.Channel old, @NonNull ApiService.Channel item) {
            // Only title, logo_url and stream_url are compared, so a change in category alone does
            // not rebind the row's badge.
            return Objects.equals(old.title, item.title)
                    && Objects.equals(old.logo_url, item.logo_url)
                    && Objects.equals(old.stream_url, item.stream_url);
        }
    }
}
