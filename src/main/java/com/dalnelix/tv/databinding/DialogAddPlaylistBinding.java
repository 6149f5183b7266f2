/*
 * Binds the add-playlist dialog layout to its two text inputs, editPlaylistName and
 * editPlaylistUrl, under a LinearLayout root. inflate loads the layout and defers to bind. bind
 * finds both inputs or throws with the missing one's resource name.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class DialogAddPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editPlaylistName;

  @NonNull
  public final EditText editPlaylistUrl;

  /**
   * Called only from bind, once both inputs are found, so neither field is ever null.
   */
  private DialogAddPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editPlaylistName, @NonNull EditText editPlaylistUrl) {
    this.rootView = rootView;
    this.editPlaylistName = editPlaylistName;
    this.editPlaylistUrl = editPlaylistUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so inflate with attachToParent true and a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_add_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPlaylistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If editPlaylistName is missing, id holds R.id.editPlaylistName at the break and the URL
    // field is never looked up; if only the URL field is missing, the name input is found and
    // discarded.
    missingId: {
      id = R.id.editPlaylistName;
      EditText editPlaylistName = ViewBindings.findChildViewById(rootView, id);
      if (editPlaylistName == null) {
        break missingId;
      }

      id = R.id.editPlaylistUrl;
      EditText editPlaylistUrl = ViewBindings.findChildViewById(rootView, id);
      if (editPlaylistUrl == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type.
      return new DialogAddPlaylistBinding((LinearLayout) rootView, editPlaylistName,
          editPlaylistUrl);
    }
    // The exception message carries the resource name of the missing input, for example one ending
    // in id/editPlaylistUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
