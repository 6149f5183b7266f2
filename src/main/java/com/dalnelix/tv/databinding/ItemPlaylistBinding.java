/*
 * Binds the item_playlist layout, a CardView with name and URL text views, to two typed fields.
 * inflate creates the views and passes the root to bind. bind finds both children by id in order
 * and throws a NullPointerException naming whichever is missing first.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ItemPlaylistBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView playlistName;

  @NonNull
  public final TextView playlistUrl;

  private ItemPlaylistBinding(@NonNull CardView rootView, @NonNull TextView playlistName,
      @NonNull TextView playlistUrl) {
    this.rootView = rootView;
    this.playlistName = playlistName;
    this.playlistUrl = playlistUrl;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the card view itself is returned and attachment is
    // left to the flag below.
    View root = inflater.inflate(R.layout.item_playlist, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // If both text views are missing, the message names playlistName, because it is checked
      // first.
      id = R.id.playlistName;
      TextView playlistName = ViewBindings.findChildViewById(rootView, id);
      if (playlistName == null) {
        break missingId;
      }

      id = R.id.playlistUrl;
      TextView playlistUrl = ViewBindings.findChildViewById(rootView, id);
      if (playlistUrl == null) {
        break missingId;
      }

      // Needs a CardView root; any other root type makes this cast throw ClassCastException.
      return new ItemPlaylistBinding((CardView) rootView, playlistName, playlistUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
