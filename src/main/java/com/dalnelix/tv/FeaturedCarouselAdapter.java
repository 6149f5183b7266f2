/*
 * Binds a list of featured items into full-size carousel pages, each with a title, subtitle and
 * picture, and passes clicks on a page to the caller's listener. The picture comes from the first
 * available source in this order: a remote URL loaded through Glide, a local drawable id, or the
 * item title rendered as text. The title goes into a dedicated text view or, when the layout lacks
 * one, into a bitmap drawn into the image view. Item views are forced to MATCH_PARENT on creation,
 * on every bind and again on attach, so each page fills the carousel.
 */
package com.dalnelix.tv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * FeaturedCarouselAdapter with image loading and fallbacks.
 * Handles missing featured images with text thumbnails.
 */
public class FeaturedCarouselAdapter extends RecyclerView.Adapter<FeaturedCarouselAdapter.CarouselViewHolder> {

    /**
     * Held by reference and read on every bind and count, so changes to the caller's list show
     * only after the adapter is notified of them.
     */
    private final List<FeaturedItem> items;
    /**
     * May be null, in which case clicks are ignored.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(FeaturedItem item);
    }

    public FeaturedCarouselAdapter(List<FeaturedItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_featured_carousel, parent, false);
        // On creation, the inflated layout's own size params are replaced so the page fills the
        // carousel.
        ensureFillsParent(v);
        return new CarouselViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int position) {
        // Applied on every bind as well as on creation, so a recycled view always leaves binding
        // with width and height MATCH_PARENT, whatever params it carried.
        ensureFillsParent(holder.itemView);

        FeaturedItem item = items.get(position);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);

        loadFeaturedImage(holder, item);

        // The lambda captures this position's item, and each bind replaces the previous listener,
        // so a click reports the item currently shown.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    /**
     * Load featured image with fallback chain: URL, then local resource, then text.
     */
    private void loadFeaturedImage(CarouselViewHolder holder, FeaturedItem item) {
        // An empty URL counts as no URL and a resource id of 0 as no resource, so an item built
        // with the URL constructor and a null URL goes straight to the text thumbnail.
        boolean hasUrl = item.imageUrl != null && !item.imageUrl.isEmpty();
        boolean hasRes = item.imageRes != 0;
        // A recycled holder's pending remote load must not land on a local or text item.
        if (!hasUrl) Glide.with(holder.itemView.getContext()).clear(holder.image);

        // A URL wins over a resource id if both public fields are set; Glide shows the placeholder
        // drawable while loading and the same drawable on failure.
        if (hasUrl) {
            // Load remote image with Glide
            Glide.with(holder.itemView.getContext())
                    .load(item.imageUrl)
                    .placeholder(R.drawable.hero_placeholder)
                    .error(R.drawable.hero_placeholder)
                    .centerCrop()
                    .into(holder.image);

            holder.image.setVisibility(View.VISIBLE);
            if (holder.textThumbnail != null) {
                holder.textThumbnail.setVisibility(View.GONE);
            }

        } else if (hasRes) {
            // Load local resource
            holder.image.setImageResource(item.imageRes);
            holder.image.setVisibility(View.VISIBLE);
            if (holder.textThumbnail != null) {
                holder.textThumbnail.setVisibility(View.GONE);
            }

        } else {
            // No URL or resource - show text thumbnail
            String title = item.title != null ? item.title : "Featured";
            // A null title becomes the literal "Featured" here, so showTextThumbnail receives a
            // non-null title from this path.
            showTextThumbnail(holder, title);
        }
    }

    /**
     * Show text-based thumbnail for missing images
     */
    private void showTextThumbnail(CarouselViewHolder holder, String title) {
        // Without an image view there is nowhere to hide or draw the fallback, so nothing changes.
        if (holder.image == null) return;

        // Hide the image
        holder.image.setVisibility(View.GONE);

        // Show text thumbnail if available
        if (holder.textThumbnail != null) {
            holder.textThumbnail.setVisibility(View.VISIBLE);
            String displayText = title != null ? title : "Featured";
            // Limit length for display
            if (displayText.length() > 40) {
                // Titles over 40 characters keep their first 37 and gain "...", so a 50-character
                // title shows as exactly 40 characters.
                displayText = displayText.substring(0, 37) + "...";
            }
            holder.textThumbnail.setText(displayText);
        } else {
            // Fallback: Create text bitmap in the ImageView itself
            createBitmapThumbnail(holder.image, title);
        }
    }

    /**
     * Create bitmap thumbnail with rounded background and text
     */
    private void createBitmapThumbnail(ImageView imageView, String title) {
        // Reached only after showTextThumbnail has hidden the image view, so the next line makes
        // it visible again to carry the drawn text.
        if (imageView == null) return;

        imageView.setVisibility(View.VISIBLE);
        // Clearing the old drawable first removes a recycled holder's previous picture even when
        // bitmap creation returns null.
        imageView.setImageDrawable(null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Create rounded background with border
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(0xFF1E293B);
        background.setStroke(2, 0xFF334155);
        // Stroke width and corner radius are raw pixels, not density-scaled; clipping to the
        // outline lets the rounded background trim the bitmap's corners.
        background.setCornerRadius(16);

        imageView.setBackground(background);
        imageView.setClipToOutline(true);

        String displayTitle = title != null ? title : "Featured";
        // This path cuts shorter than the text-view path: over 35 characters keep 32 plus "...",
        // so a 40-character title becomes 35 characters.
        if (displayTitle.length() > 35) {
            displayTitle = displayTitle.substring(0, 32) + "...";
        }

        // The canvas is a fixed 800 by 400 pixels and CENTER_CROP scales it to the view, so the
        // 32-pixel text size is relative to this canvas rather than the screen.
        Bitmap bitmap = createTextBitmap(displayTitle, 800, 400);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Create text bitmap
     */
    private Bitmap createTextBitmap(String text, int width, int height) {
        try {
            // Any exception thrown while creating or drawing the bitmap is caught below and turned
            // into a null result, which the caller skips.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // Background
            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(0xFF1E293B);
            canvas.drawRect(0, 0, width, height, bgPaint);

            // Border
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(0xFF334155);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(4);
            // Inset by 3 pixels so the 4-pixel stroke, which is centred on the rectangle edge,
            // stays inside the bitmap.
            canvas.drawRect(3, 3, width - 3, height - 3, borderPaint);

            // Text
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(32f);

            // Word wrap
            String[] words = text.split(" ");
            StringBuilder currentLine = new StringBuilder();
            List<String> lines = new ArrayList<>();

            for (String word : words) {
                String testLine = currentLine + word;
                if (textPaint.measureText(testLine) < width - 60) {
                    if (currentLine.length() > 0) {
                        currentLine.append(" ");
                    }
                    currentLine.append(word);
                } else {
                    if (currentLine.length() > 0) {
                        lines.add(currentLine.toString());
                        currentLine = new StringBuilder(word);
                    } else {
                        // A single word wider than the limit, met on an empty line, becomes its
                        // own line and is drawn unbroken.
                        lines.add(word);
                    }
                }
            }
            if (currentLine.length() > 0) {
                lines.add(currentLine.toString());
            }

            // An empty or all-space title yields no lines above, so the raw text becomes the
            // single line.
            if (lines.isEmpty()) {
                lines.add(text);
            }

            // With more than 3 lines, replace the last line with an ellipsis
            if (lines.size() > 3) {
                // Only the last entry is replaced, so five wrapped lines still draw five rows,
                // with the fifth as "...".
                lines.set(lines.size() - 1, "...");
            }

            float lineHeight = textPaint.getTextSize() + 12;
            // Centres the block vertically: with 32-pixel text the step is 44, so two lines give
            // startY = 200 - 88/2 + 22 = 178, with baselines at 178 and 222.
            float startY = (height / 2f) - ((lines.size() * lineHeight) / 2f) + (lineHeight / 2f);

            for (int i = 0; i < lines.size(); i++) {
                // x is the canvas centre because the paint aligns text to its centre.
                canvas.drawText(lines.get(i), width / 2f, startY + (i * lineHeight), textPaint);
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(CarouselViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A third application, so the params are MATCH_PARENT at the moment the view joins the
        // window as well.
        ensureFillsParent(holder.itemView);
    }

    /**
     * New RecyclerView.LayoutParams are set only when params are missing or either dimension
     * differs from MATCH_PARENT, so repeated calls on a view that is already correct change
     * nothing.
     */
    private void ensureFillsParent(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int desiredW = ViewGroup.LayoutParams.MATCH_PARENT;
        int desiredH = ViewGroup.LayoutParams.MATCH_PARENT;
        if (lp == null || lp.width != desiredW || lp.height != desiredH) {
            v.setLayoutParams(new RecyclerView.LayoutParams(desiredW, desiredH));
        }
    }

    static class CarouselViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, subtitle;
        /**
         * findViewById gives null when the layout has no such id, which makes showTextThumbnail
         * draw a bitmap instead.
         */
        TextView textThumbnail; // Text fallback view

        CarouselViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.carouselImage);
            title = v.findViewById(R.id.carouselTitle);
            subtitle = v.findViewById(R.id.carouselSubtitle);
            textThumbnail = v.findViewById(R.id.textThumbnail);
        }
    }

    /**
     * Featured item model
     */
    public static class FeaturedItem {
        public String title, subtitle;
        public String imageUrl;
        /**
         * 0 means no local drawable; loadFeaturedImage treats it that way.
         */
        public int imageRes; // Support both URL and local drawable

        // Constructor for URL
        public FeaturedItem(String title, String subtitle, String imageUrl) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageUrl = imageUrl;
            this.imageRes = 0;
        }

        // Constructor for local resource
        public FeaturedItem(String title, String subtitle, int imageRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageRes = imageRes;
            this.imageUrl = null;
        }
    }
}
