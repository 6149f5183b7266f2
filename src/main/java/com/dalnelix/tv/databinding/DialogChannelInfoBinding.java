/*
 * Binds the channel info dialog layout to three text views and a progress bar under a LinearLayout
 * root. Both inflate overloads end in bind. bind checks each of the four children in a fixed
 * order, building the binding only when all are present and otherwise throwing
 * NullPointerException with the first missing child's resource name. The fields are final and set
 * once.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class DialogChannelInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogChannelName;

  @NonNull
  public final TextView dialogNextEvent;

  @NonNull
  public final TextView dialogNowPlaying;

  /**
   * Bound as a ProgressBar; the layout must declare that widget type under dialogProgressBar.
   */
  @NonNull
  public final ProgressBar dialogProgressBar;

  /**
   * Only bind constructs instances, and only after all four lookups have returned views.
   */
  private DialogChannelInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogChannelName, @NonNull TextView dialogNextEvent,
      @NonNull TextView dialogNowPlaying, @NonNull ProgressBar dialogProgressBar) {
    this.rootView = rootView;
    this.dialogChannelName = dialogChannelName;
    this.dialogNextEvent = dialogNextEvent;
    this.dialogNowPlaying = dialogNowPlaying;
    this.dialogProgressBar = dialogProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChannelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChannelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater attaching the view itself, and the explicit addView then
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_channel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChannelInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is dialogChannelName, dialogNextEvent, dialogNowPlaying, dialogProgressBar. If
    // dialogNextEvent is absent, the break leaves id at R.id.dialogNextEvent, the already-found
    // name view is discarded, and the last two lookups never run.
    missingId: {
      id = R.id.dialogChannelName;
      TextView dialogChannelName = ViewBindings.findChildViewById(rootView, id);
      if (dialogChannelName == null) {
        break missingId;
      }

      id = R.id.dialogNextEvent;
      TextView dialogNextEvent = ViewBindings.findChildViewById(rootView, id);
      if (dialogNextEvent == null) {
        break missingId;
      }

      id = R.id.dialogNowPlaying;
      TextView dialogNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (dialogNowPlaying == null) {
        break missingId;
      }

      id = R.id.dialogProgressBar;
      ProgressBar dialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgressBar == null) {
        break missingId;
      }

      // Reached only when no lookup failed; throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new DialogChannelInfoBinding((LinearLayout) rootView, dialogChannelName,
          dialogNextEvent, dialogNowPlaying, dialogProgressBar);
    }
    // Resolves the failing id to a package:type/entry name so the exception identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
