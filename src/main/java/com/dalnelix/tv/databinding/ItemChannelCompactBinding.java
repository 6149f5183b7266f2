/*
 * Binds item_channel_compact, a CardView with the same eight child views as ItemChannelBinding
 * plus a textThumbnail TextView. Inflating goes through bind, which finds all nine children by id
 * in field order and passes them with the card root to the private constructor. If a child is not
 * found, bind throws naming the first one missing. The two bindings share no supertype beyond
 * ViewBinding, so code that fills their fields must handle each class on its own.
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

public final class ItemChannelCompactBinding implements ViewBinding {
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

  /**
   * Only this compact variant has textThumbnail. bind requires it, so a layout without that id
   * fails even if the other eight views are present.
   */
  @NonNull
  public final TextView textThumbnail;

  private ItemChannelCompactBinding(@NonNull CardView rootView, @NonNull ImageButton btnFavorite,
      @NonNull TextView channelCategory, @NonNull ImageView channelLogo,
      @NonNull TextView channelMeta, @NonNull TextView channelName,
      @NonNull TextView channelNumber, @NonNull TextView liveBadge,
      @NonNull TextView progressText, @NonNull TextView textThumbnail) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.channelCategory = channelCategory;
    this.channelLogo = channelLogo;
    this.channelMeta = channelMeta;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.liveBadge = liveBadge;
    this.progressText = progressText;
    this.textThumbnail = textThumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card root is created without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes root the card itself, which bind casts to CardView. The
    // later addView attaches it when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_channel_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelCompactBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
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

      // Checked last, so it is named in the exception only when every earlier child was found; for
      // example, a layout missing only textThumbnail reports that id.
      id = R.id.textThumbnail;
      TextView textThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (textThumbnail == null) {
        break missingId;
      }

      // The root is cast to CardView only after all nine lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view message.
      return new ItemChannelCompactBinding((CardView) rootView, btnFavorite, channelCategory,
          channelLogo, channelMeta, channelName, channelNumber, liveBadge, progressText,
          textThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
