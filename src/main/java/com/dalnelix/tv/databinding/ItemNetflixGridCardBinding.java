/*
 * Binds the item_netflix_grid_card layout to typed fields for its image, overlay and title, plus
 * the card itself. The container field is not looked up by id: bind takes the root view as the
 * container, so gridCardContainer and getRoot return the same CardView. inflate builds the tree
 * and defers to bind, which throws naming the first missing child.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ItemNetflixGridCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final CardView gridCardContainer;

  @NonNull
  public final ImageView gridCardImage;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View gridCardOverlay;

  @NonNull
  public final TextView gridCardTitle;

  private ItemNetflixGridCardBinding(@NonNull CardView rootView,
      @NonNull CardView gridCardContainer, @NonNull ImageView gridCardImage,
      @NonNull View gridCardOverlay, @NonNull TextView gridCardTitle) {
    this.rootView = rootView;
    this.gridCardContainer = gridCardContainer;
    this.gridCardImage = gridCardImage;
    this.gridCardOverlay = gridCardOverlay;
    this.gridCardTitle = gridCardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetflixGridCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the card is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNetflixGridCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the card as the returned view; the parent, if any, contributes only
    // layout params.
    View root = inflater.inflate(R.layout.item_netflix_grid_card, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNetflixGridCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast before any lookup and has no id check, so a non-CardView root throws
      // ClassCastException here.
      CardView gridCardContainer = (CardView) rootView;

      id = R.id.gridCardImage;
      ImageView gridCardImage = ViewBindings.findChildViewById(rootView, id);
      if (gridCardImage == null) {
        break missingId;
      }

      id = R.id.gridCardOverlay;
      View gridCardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gridCardOverlay == null) {
        break missingId;
      }

      id = R.id.gridCardTitle;
      TextView gridCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (gridCardTitle == null) {
        break missingId;
      }

      // rootView and gridCardContainer are passed as one reference.
      return new ItemNetflixGridCardBinding((CardView) rootView, gridCardContainer, gridCardImage,
          gridCardOverlay, gridCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
