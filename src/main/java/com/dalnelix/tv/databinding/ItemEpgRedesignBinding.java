/*
 * Binds item_epg_redesign, a CardView holding three TextViews named for channel, programme and
 * time. inflate produces the card, and bind finds the children by id in that order before the
 * private constructor stores them. getRoot returns the card typed as CardView.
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

public final class ItemEpgRedesignBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView epgChannel;

  @NonNull
  public final TextView epgProgramme;

  @NonNull
  public final TextView epgTime;

  private ItemEpgRedesignBinding(@NonNull CardView rootView, @NonNull TextView epgChannel,
      @NonNull TextView epgProgramme, @NonNull TextView epgTime) {
    this.rootView = rootView;
    this.epgChannel = epgChannel;
    this.epgProgramme = epgProgramme;
    this.epgTime = epgTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpgRedesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpgRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the card rather than parent. With attachToParent true the
    // card is then added with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_epg_redesign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpgRedesignBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    // With epgProgramme absent, id is R.id.epgProgramme when the block breaks, and epgTime is
    // never looked up, so the exception names epgProgramme.
    missingId: {
      id = R.id.epgChannel;
      TextView epgChannel = ViewBindings.findChildViewById(rootView, id);
      if (epgChannel == null) {
        break missingId;
      }

      id = R.id.epgProgramme;
      TextView epgProgramme = ViewBindings.findChildViewById(rootView, id);
      if (epgProgramme == null) {
        break missingId;
      }

      id = R.id.epgTime;
      TextView epgTime = ViewBindings.findChildViewById(rootView, id);
      if (epgTime == null) {
        break missingId;
      }

      return new ItemEpgRedesignBinding((CardView) rootView, epgChannel, epgProgramme, epgTime);
    }
    // Reached only through a break, since the block's last statement returns. The message joins
    // the fixed prefix with the resource name of the first absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
