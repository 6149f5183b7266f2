/*
 * Binds item_featured_carousel, a FrameLayout holding an ImageView and two TextViews for title and
 * subtitle. inflate builds the frame, and bind looks the three children up by id, throwing for the
 * first absent one. Each binding therefore carries all three views in its public final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ItemFeaturedCarouselBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView carouselImage;

  @NonNull
  public final TextView carouselSubtitle;

  @NonNull
  public final TextView carouselTitle;

  private ItemFeaturedCarouselBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView carouselImage, @NonNull TextView carouselSubtitle,
      @NonNull TextView carouselTitle) {
    this.rootView = rootView;
    this.carouselImage = carouselImage;
    this.carouselSubtitle = carouselSubtitle;
    this.carouselTitle = carouselTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturedCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturedCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the frame itself reaches bind. With attachToParent true it is
    // then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_featured_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedCarouselBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.carouselImage;
      // The result must be an ImageView or a subclass; otherwise this assignment throws
      // ClassCastException instead of taking the missing-view path.
      ImageView carouselImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = R.id.carouselSubtitle;
      TextView carouselSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (carouselSubtitle == null) {
        break missingId;
      }

      id = R.id.carouselTitle;
      TextView carouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (carouselTitle == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException when bind is given a view of
      // another type, even if all children were found.
      return new ItemFeaturedCarouselBinding((FrameLayout) rootView, carouselImage,
          carouselSubtitle, carouselTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
