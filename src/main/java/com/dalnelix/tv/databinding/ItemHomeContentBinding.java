/*
 * Binds item_home_content, a CardView containing an imageContainer FrameLayout, a channelThumbnail
 * ImageView and two TextViews, channelTitle and textThumbnail. bind takes the root card itself as
 * cardView, then finds the four children by id and throws naming the first absent one. inflate
 * feeds it the freshly inflated card. The binding therefore exposes the same card twice, through
 * getRoot and through the public cardView field.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ItemHomeContentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView. bind assigns the root to it directly rather than looking it up, so it
   * can never trigger the missing-view exception.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView channelThumbnail;

  @NonNull
  public final TextView channelTitle;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView textThumbnail;

  private ItemHomeContentBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView channelThumbnail, @NonNull TextView channelTitle,
      @NonNull FrameLayout imageContainer, @NonNull TextView textThumbnail) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.channelThumbnail = channelThumbnail;
    this.channelTitle = channelTitle;
    this.imageContainer = imageContainer;
    this.textThumbnail = textThumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps root as the card, which bind requires since it casts root to CardView at
    // once. Attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.item_home_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException at
      // once and no child id is ever checked.
      CardView cardView = (CardView) rootView;

      id = R.id.channelThumbnail;
      ImageView channelThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (channelThumbnail == null) {
        break missingId;
      }

      id = R.id.channelTitle;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.textThumbnail;
      TextView textThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (textThumbnail == null) {
        break missingId;
      }

      return new ItemHomeContentBinding((CardView) rootView, cardView, channelThumbnail,
          channelTitle, imageContainer, textThumbnail);
    }
    // id is assigned only inside the lookups after the cast, and the block is left only by a break
    // after such an assignment. So here id holds the id of the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
