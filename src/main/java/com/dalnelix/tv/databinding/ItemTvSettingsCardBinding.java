/*
 * Binds the item_tv_settings_card layout, a CardView with title and description text, to two typed
 * fields. inflate creates the views and passes the root to bind. bind finds the description and
 * then the title by id and throws a NullPointerException naming the first one missing.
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

public final class ItemTvSettingsCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found by the underscore id settings_description, not by the field's name.
   */
  @NonNull
  public final TextView settingsDescription;

  @NonNull
  public final TextView settingsTitle;

  private ItemTvSettingsCardBinding(@NonNull CardView rootView,
      @NonNull TextView settingsDescription, @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.settingsDescription = settingsDescription;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvSettingsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the card without attaching it to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvSettingsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the card itself is returned.
    View root = inflater.inflate(R.layout.item_tv_settings_card, parent, false);
    // Needs a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvSettingsCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The description is looked up before the title, so if both are absent the error names
      // settings_description.
      id = R.id.settings_description;
      TextView settingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsDescription == null) {
        break missingId;
      }

      id = R.id.settings_title;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      // Casts the root to CardView, which throws ClassCastException for any other root type.
      return new ItemTvSettingsCardBinding((CardView) rootView, settingsDescription, settingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
