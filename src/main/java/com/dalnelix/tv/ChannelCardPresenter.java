/*
 * Binds two channel shapes, ApiService.Channel and Channel, onto a leanback card. The card shows a
 * title, an image, a star rating, a favorite toggle and a share button. onCreateViewHolder
 * inflates the card layout and caches its views in a ViewHolder. onBindViewHolder runs again each
 * time a card is reused for another item. The image source falls back from the channel logo, to a
 * video thumbnail derived from the stream URL, to a placeholder drawable.
 */
package com.dalnelix.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

public class ChannelCardPresenter extends Presenter {

    /**
     * Caches the card's child views so binding does not search the layout again; rating,
     * favoriteBtn and shareBtn may be null when the layout lacks those ids, and bind checks them
     * before use.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        ImageView image;
        TextView title;
        TextView rating;
        ImageButton favoriteBtn;
        ImageButton shareBtn;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.card_image);
            title = view.findViewById(R.id.card_title);
            rating = view.findViewById(R.id.card_rating);
            favoriteBtn = view.findViewById(R.id.card_favorite_btn);
            shareBtn = view.findViewById(R.id.card_share_btn);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null root, so the view is not attached to the parent here; the row adds
        // it later.
        View view = View.inflate(parent.getContext(), R.layout.item_tv_card, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder cardHolder = (ViewHolder) viewHolder;

        // These stay null for items of any other type, which skips the rating and favorite steps
        // and clears the share listener.
        String channelTitle = null;
        String channelUrl = null;

        if (item instanceof ApiService.Channel) {
            // Handle ApiService.Channel objects
            ApiService.Channel channel = (ApiService.Channel) item;
            channelTitle = channel.title;
            channelUrl = channel.stream_url;
            cardHolder.title.setText(channel.title);

            // The thumbnail serves twice: as the image source when there is no logo, and as
            // Glide's error image when the logo fails to load.
            String thumb = ChannelAdapter.getYouTubeThumbnail(channel.stream_url);
            String logo = channel.getEffectiveLogo();
            // An empty logo counts as missing; for example, logo "" with a non-null thumbnail
            // loads the thumbnail instead.
            if (logo == null || logo.isEmpty()) {
                logo = thumb;
            }

            if (logo != null && !logo.isEmpty()) {
                Glide.with(cardHolder.image.getContext())
                        .load(logo)
                        .placeholder(R.drawable.content_placeholder)
                        .error(thumb != null ? (Object) thumb : R.drawable.content_placeholder)
                        .into(cardHolder.image);
            } else {
                cardHolder.image.setImageResource(R.drawable.content_placeholder);
            }
        } else if (item instanceof Channel) {
            // Handle Channel objects
            Channel channel = (Channel) item;
            channelTitle = channel.getTitle();
            channelUrl = channel.getUrl();
            cardHolder.title.setText(channel.getTitle());

            String thumb = ChannelAdapter.getYouTubeThumbnail(channel.getUrl());
            // Applies the same fallback as the branch above, reading the logo through getLogo.
            String logo = (channel.getLogo() != null && !channel.getLogo().isEmpty())
                    ? channel.getLogo()
                    : thumb;

            if (logo != null && !logo.isEmpty()) {
                Glide.with(cardHolder.image.getContext())
                        .load(logo)
                        .placeholder(R.drawable.content_placeholder)
                        .error(thumb != null ? (Object) thumb : R.drawable.content_placeholder)
                        .into(cardHolder.image);
            } else {
                cardHolder.image.setImageResource(R.drawable.content_placeholder);
            }
        }

        // Display rating
        if (channelUrl != null && cardHolder.rating != null) {
            // The rating is looked up by stream URL, so two channels with the same URL share a
            // rating.
            RatingsManager ratingsManager = new RatingsManager(cardHolder.image.getContext());
            float rating = ratingsManager.getRating(channelUrl);
            // Zero or negative ratings count as unrated.
            if (rating > 0) {
                cardHolder.rating.setText(RatingsManager.getRatingStars(rating));
            } else {
                cardHolder.rating.setText("★★★★★"); // Default 5 stars when no rating
            }
        }

        // Setup favorite button
        if (cardHolder.favoriteBtn != null && channelUrl != null) {
            // The listener captures final copies of the URL and title, because the lambda cannot
            // capture the reassigned locals.
            final FavoritesManager favoritesManager = new FavoritesManager(cardHolder.image.getContext());
            final String finalChannelUrl = channelUrl;
            final String finalChannelTitle = channelTitle;
            
            updateFavoriteButton(cardHolder.favoriteBtn, favoritesManager.isFavorite(channelUrl));

            cardHolder.favoriteBtn.setOnClickListener(v -> {
                // The stored state is read again on each click rather than using the state at bind
                // time, so repeated taps alternate add, remove, add.
                if (favoritesManager.isFavorite(finalChannelUrl)) {
                    favoritesManager.removeFavorite(finalChannelUrl);
                    updateFavoriteButton(cardHolder.favoriteBtn, false);
                } else {
                    favoritesManager.addFavorite(finalChannelUrl, finalChannelTitle);
                    updateFavoriteButton(cardHolder.favoriteBtn, true);
                }
            });
        }

        // Setup share button
        if (cardHolder.shareBtn != null && channelUrl != null && channelTitle != null) {
            // Sharing needs both a title and a URL; otherwise the listener is cleared below.
            final String finalChannelUrl = channelUrl;
            final String finalChannelTitle = channelTitle;
            cardHolder.shareBtn.setOnClickListener(v -> {
                ShareManager shareManager = new ShareManager();
                shareManager.shareContent(cardHolder.image.getContext(), finalChannelTitle, finalChannelUrl);
            });
        } else if (cardHolder.shareBtn != null) {
            // A recycled card must not share the channel it showed before.
            cardHolder.shareBtn.setOnClickListener(null);
        }
    }

    /**
     * Swaps both the icon and the accessibility description so that they always describe the same
     * state.
     */
    private void updateFavoriteButton(ImageButton btn, boolean isFavorite) {
        if (isFavorite) {
            btn.setImageResource(R.drawable.ic_favorite);
            btn.setContentDescription("Remove from favorites");
        } else {
            btn.setImageResource(R.drawable.ic_favorite_border);
            btn.setContentDescription("Add to favorites");
        }
    }

    /**
     * Does no cleanup; the next bind overwrites the title, the image and the share listener.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
