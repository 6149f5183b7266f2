/*
 * Binds item_channel, a CardView whose children are an ImageButton, an ImageView and six
 * TextViews. inflate builds the card and hands its root to bind. bind checks the eight children
 * one by one in the order of the fields below and throws naming the first one absent. Only a
 * binding with all eight views is created, so callers can write to any public field without null
 * checks.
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

public final class ItemChannelBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which returns it typed as CardView so callers can
   * use card methods without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final TextView channelCategory;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelMeta;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final TextView liveBadge;

  @NonNull
  public final TextView progressText;

  private ItemChannelBinding(@NonNull CardView rootView, @NonNull ImageButton btnFavorite,
      @NonNull TextView channelCategory, @NonNull ImageView channelLogo,
      @NonNull TextView channelMeta, @NonNull TextView channelName,
      @NonNull TextView channelNumber, @NonNull TextView liveBadge,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.channelCategory = channelCategory;
    this.channelLogo = channelLogo;
    this.channelMeta = channelMeta;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.liveBadge = liveBadge;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards means root is the card itself
    // whatever attachToParent is. A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, btnFavorite first and progressText last. With channelName and
    // liveBadge both absent, id is R.id.channelName at the break, so the message names only
    // channelName.
    missingId: {
      id = R.id.btnFavorite;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.channelCategory;
      TextView channelCategory = ViewBindings.findChildViewById(rootView, id);
      if (channelCategory == null) {
        break missingId;
      }

      id = R.id.channelLogo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channelMeta;
      TextView channelMeta = ViewBindings.findChildViewById(rootView, id);
      if (channelMeta == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channelNumber;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.liveBadge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; given any other root type, bind throws
      // ClassCastException here after all children were found.
      return new ItemChannelBinding((CardView) rootView, btnFavorite, channelCategory, channelLogo,
          channelMeta, channelName, channelNumber, liveBadge, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
