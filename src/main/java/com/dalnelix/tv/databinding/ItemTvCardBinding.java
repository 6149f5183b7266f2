/*
 * Binds the item_tv_card layout, a CardView with an image, title and rating text, and favorite and
 * share image buttons. The layout ids use underscores, such as card_favorite_btn, while the fields
 * use camel case, and bind fixes the mapping between them. inflate builds the tree and calls bind,
 * which finds each child in turn and throws a NullPointerException naming the first absent id.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ItemTvCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Declared as ImageButton: a view with this id but another type fails the assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final ImageButton cardFavoriteBtn;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardRating;

  @NonNull
  public final ImageButton cardShareBtn;

  @NonNull
  public final TextView cardTitle;

  private ItemTvCardBinding(@NonNull CardView rootView, @NonNull ImageButton cardFavoriteBtn,
      @NonNull ImageView cardImage, @NonNull TextView cardRating,
      @NonNull ImageButton cardShareBtn, @NonNull TextView cardTitle) {
    this.rootView = rootView;
    this.cardFavoriteBtn = cardFavoriteBtn;
    this.cardImage = cardImage;
    this.cardRating = cardRating;
    this.cardShareBtn = cardShareBtn;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the card's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the card is what comes back and what bind receives.
    View root = inflater.inflate(R.layout.item_tv_card, parent, false);
    // Calling addView on a null parent throws, so a true flag needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The favorite button is checked first, so a layout lacking both buttons reports
      // card_favorite_btn and not card_share_btn.
      id = R.id.card_favorite_btn;
      ImageButton cardFavoriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardFavoriteBtn == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_rating;
      TextView cardRating = ViewBindings.findChildViewById(rootView, id);
      if (cardRating == null) {
        break missingId;
      }

      id = R.id.card_share_btn;
      ImageButton cardShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardShareBtn == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // Built only after all five lookups succeed; the cast requires a CardView root.
      return new ItemTvCardBinding((CardView) rootView, cardFavoriteBtn, cardImage, cardRating,
          cardShareBtn, cardTitle);
    }
    // Produces a name like com.dalnelix.tv:id/card_rating from the id that stopped the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
