/*
 * Binds the nav_header_home layout, a LinearLayout showing a user name and email, to two typed
 * fields. inflate creates the views and hands the root to bind. bind finds the email view and then
 * the name view by id and throws a NullPointerException naming the first one missing.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class NavHeaderHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerUserEmail;

  @NonNull
  public final TextView headerUserName;

  private NavHeaderHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView headerUserEmail,
      @NonNull TextView headerUserName) {
    this.rootView = rootView;
    this.headerUserEmail = headerUserEmail;
    this.headerUserName = headerUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the header is inflated detached and its root layout_ attributes are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the header root; the parent only provides layout params.
    View root = inflater.inflate(R.layout.nav_header_home, parent, false);
    // A true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The email view is checked first, so if both are absent the error reports headerUserEmail.
      id = R.id.headerUserEmail;
      TextView headerUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (headerUserEmail == null) {
        break missingId;
      }

      id = R.id.headerUserName;
      TextView headerUserName = ViewBindings.findChildViewById(rootView, id);
      if (headerUserName == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, otherwise the cast throws ClassCastException.
      return new NavHeaderHomeBinding((LinearLayout) rootView, headerUserEmail, headerUserName);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
