/*
 * Binds the item_movie_card layout, a CardView holding a poster image with title and genre text,
 * to typed fields. The inflate overloads create the tree and hand it to bind. bind finds each
 * child by id and fails fast with a NullPointerException naming the first missing one.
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

public final class ItemMovieCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView movieGenre;

  @NonNull
  public final TextView movieTitle;

  @NonNull
  public final ImageView posterImage;

  private ItemMovieCardBinding(@NonNull CardView rootView, @NonNull TextView movieGenre,
      @NonNull TextView movieTitle, @NonNull ImageView posterImage) {
    this.rootView = rootView;
    this.movieGenre = movieGenre;
    this.movieTitle = movieTitle;
    this.posterImage = posterImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMovieCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the card comes back detached, and its root layout_ attributes are not
    // applied against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMovieCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the card itself; attaching happens separately
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_movie_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMovieCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // findChildViewById searches the whole subtree under rootView, not just direct children; the
      // order of the lookups decides which id the error reports.
      id = R.id.movieGenre;
      TextView movieGenre = ViewBindings.findChildViewById(rootView, id);
      if (movieGenre == null) {
        break missingId;
      }

      id = R.id.movieTitle;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      id = R.id.posterImage;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new ItemMovieCardBinding((CardView) rootView, movieGenre, movieTitle, posterImage);
    }
    // Looks up the resource name of whichever id stopped the block; that name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
