/*
 * Binds item_category_lock, a LinearLayout row pairing a categoryName TextView with a lockSwitch
 * Switch. inflate creates the row, and bind resolves the two children by id, throwing if either is
 * absent. Only then does the private constructor store them in the public final fields that
 * callers use.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ItemCategoryLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final Switch lockSwitch;

  private ItemCategoryLockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryName, @NonNull Switch lockSwitch) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.lockSwitch = lockSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent for its layout params but not attached here; attaching is
    // left to the addView call below when attachToParent is true.
    View root = inflater.inflate(R.layout.item_category_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryLockBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.lockSwitch;
      // A view with this id that is not a Switch fails at this assignment with ClassCastException
      // rather than through the missing-view path.
      Switch lockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockSwitch == null) {
        break missingId;
      }

      return new ItemCategoryLockBinding((LinearLayout) rootView, categoryName, lockSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
