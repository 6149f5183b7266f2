/*
 * Renders channels as grid cards, each with a title, a thumbnail and a focus overlay, and reports
 * taps to an OnItemClickListener. A channel whose stream_url contains a YouTube host gets a
 * thumbnail from YouTube's image host. Sizes are tried from largest down, moving to the next each
 * time Glide reports a failure. Any other channel gets its logo_url, normalized to an absolute URL
 * and loaded with Glide. Placeholders cover a missing video id, a missing logo and an exhausted
 * list of sizes.
 */
package com.dalnelix.tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.Arrays;
import java.util.List;

public class NetflixGridAdapter extends RecyclerView.Adapter<NetflixGridAdapter.ViewHolder> {
    
    /**
     * Inserted into a regex as an alternation, so a URL containing either host anywhere counts as
     * a YouTube link.
     */
    private static final String YOUTUBE_URL_PATTERN = "youtube.com|youtu.be";

    private final List<ApiService.Channel> items;
    private final OnItemClickListener listener;
    private final Context context;

    public interface OnItemClickListener {
        void onItemClick(ApiService.Channel channel);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public View overlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.gridCardImage);
            title = itemView.findViewById(R.id.gridCardTitle);
            overlay = itemView.findViewById(R.id.gridCardOverlay);

            // On focus, such as D-pad navigation, the overlay dims the card at 0.7 alpha. Without
            // focus it is fully transparent.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    overlay.setAlpha(0.7f);
                } else {
                    overlay.setAlpha(0f);
                }
            });
        }
    }

    public NetflixGridAdapter(Context context, List<ApiService.Channel> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_netflix_grid_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ApiService.Channel channel = items.get(position);

        // A null entry returns before anything is set, so the holder keeps whatever it showed when
        // last bound.
        if (channel == null) {
            return;
        }

        holder.title.setText(channel.title != null ? channel.title : "Unknown");

        // The listener is set on every bind, so a recycled card reports the channel it currently
        // shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(channel);
            }
        });

        if (isYouTubeLink(channel.stream_url)) {
            loadYouTubeThumbnail(holder.thumbnail, channel.stream_url, channel.title);
        } else {
            // For IPTV channels, load logo with proper scaling
            loadIPTVLogo(holder.thumbnail, channel);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private boolean isYouTubeLink(String url) {
        // String.matches must cover the whole string, hence the ".*" on both sides of the
        // alternation.
        return url != null && url.matches(".*(" + YOUTUBE_URL_PATTERN + ").*");
    }

    private void loadYouTubeThumbnail(ImageView imageView, String youtubeUrl, String title) {
        try {
            String videoId = extractYouTubeVideoId(youtubeUrl);
            if (videoId == null || videoId.isEmpty()) {
                // A recycled card's pending load would otherwise replace the placeholder.
                Glide.with(context).clear(imageView);
                imageView.setImageResource(R.drawable.placeholder_video);
                return;
            }

            // Ordered from largest to smallest image. A size is tried only after the previous one
            // fails, so an existing large thumbnail is preferred.
            List<String> qualityAttempts = Arrays.asList(
                    "maxresdefault", "hqdefault", "sddefault", "mqdefault", "default"
            );
            loadYouTubeThumbnailFromList(imageView, videoId, qualityAttempts, 0);
        } catch (Exception e) {
            Log.w("NetflixGridAdapter", "Failed to load YouTube thumbnail: " + e.getMessage());
            imageView.setImageResource(R.drawable.placeholder_video);
        }
    }

    private void loadYouTubeThumbnailFromList(ImageView imageView, String videoId, List<String> qualities, int index) {
        // Once all five sizes have failed (index 5), the placeholder is shown and the chain of
        // posted retries ends.
        if (index >= qualities.size()) {
            imageView.setImageResource(R.drawable.placeholder_video);
            return;
        }

        String quality = qualities.get(index);
        String thumbnailUrl = "https://img.youtube.com/vi/" + videoId + "/" + quality + ".jpg";

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder_video)
                .error(R.drawable.placeholder_video);

        Glide.with(context)
                .load(thumbnailUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true marks the failure as handled, so Glide does not put up
                        // the error drawable while the next quality is still loading. Glide allows
                        // no new load inside its callback, so the next one is posted.
                        imageView.post(() -> loadYouTubeThumbnailFromList(imageView, videoId, qualities, index + 1));
                        // Each failed size posts a load for the next index. Five failures in a row
                        // end at the placeholder branch above.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into the view itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    private void loadIPTVLogo(ImageView imageView, ApiService.Channel channel) {
        try {
            String logoUrl = normalizeLogoUrl(channel != null ? channel.logo_url : null);

            if (logoUrl == null || logoUrl.isEmpty()) {
                // Clearing cancels any pending load from this card's previous channel, which could
                // otherwise replace the placeholder.
                Glide.with(context).clear(imageView);
                imageView.setImageResource(R.drawable.placeholder_iptv);
                return;
            }

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerInside()
                    .placeholder(R.drawable.placeholder_iptv)
                    .error(R.drawable.placeholder_iptv);

            Glide.with(context)
                    .load(logoUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            Log.w("NetflixGridAdapter", "Failed to load IPTV logo: " + e.getMessage());
            imageView.setImageResource(R.drawable.placeholder_iptv);
        }
    }

    private String normalizeLogoUrl(String rawUrl) {
        if (rawUrl == null || rawUrl.trim().isEmpty()) {
            return "";
        }

        String url = rawUrl.trim();
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.startsWith("/")) {
            // A root-relative path lives on the backend's host.
            return RetrofitClient.getBaseUrl() + url;
        }
        if (!url.contains("://") && !url.startsWith("data:")) {
            return "https://" + url;
        }
        return url;
    }

    /**
     * Handles three URL forms and returns null for others, which leads to the placeholder.
     * "youtu.be/abc?t=5" gives "abc", and "youtube.com/watch?x=1&v=abc" gives "abc" from the "v="
     * parameter. "youtube.com/embed/abc?rel=0" also gives "abc".
     */
    private String extractYouTubeVideoId(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        if (url.contains("youtu.be/")) {
            // If nothing follows "youtu.be/", split drops the trailing empty piece and index 1
            // throws. The catch in loadYouTubeThumbnail then shows the placeholder.
            return url.split("youtu\\.be/")[1].split("[?&]")[0];
        }

        if (url.contains("youtube.com/watch")) {
            String[] parts = url.split("[?&]");
            for (String part : parts) {
                if (part.startsWith("v=")) {
                    return part.substring(2);
                }
            }
        }

        if (url.contains("youtube.com/embed/")) {
            return url.split("youtube\\.com/embed/")[1].split("[?&]")[0];
        }

        return null;
    }
}
