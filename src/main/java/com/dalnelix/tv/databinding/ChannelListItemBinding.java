/*
 * Binds the channel list row to typed fields for its category label, logo, name and favorite
 * marker under a LinearLayout root. inflate loads the layout and passes it to bind. bind resolves
 * the four children in a fixed order and either returns a fully populated, unchangeable binding or
 * throws, naming the first child not found.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ChannelListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelCategory;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelName;

  /**
   * favoriteStar is an ImageView like channelLogo; bind's cast requires the layout to declare
   * image views under both ids.
   */
  @NonNull
  public final ImageView favoriteStar;

  /**
   * Private and invoked only from bind after all four lookups succeed.
   */
  private ChannelListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelCategory, @NonNull ImageView channelLogo,
      @NonNull TextView channelName, @NonNull ImageView favoriteStar) {
    this.rootView = rootView;
    this.channelCategory = channelCategory;
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.favoriteStar = favoriteStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since attachment happens through
    // addView below rather than inside inflate.
    View root = inflater.inflate(R.layout.channel_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run channelCategory, channelLogo, channelName, favoriteStar. For a layout missing
    // both channelName and favoriteStar, the break happens at channelName, so only that id reaches
    // the message.
    missingId: {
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

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.favoriteStar;
      ImageView favoriteStar = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ChannelListItemBinding((LinearLayout) rootView, channelCategory, channelLogo,
          channelName, favoriteStar);
    }
    // The numeric id is converted to its package:type/entry resource name to build the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
