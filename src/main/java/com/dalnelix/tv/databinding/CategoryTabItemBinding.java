/*
 * The category tab layout is a single TextView, so bind does no child lookup: it casts the root
 * itself and stores it both as the root and as categoryTabText.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnelix.tv.R;

public final class CategoryTabItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView categoryTabText;

  private CategoryTabItemBinding(@NonNull TextView rootView, @NonNull TextView categoryTabText) {
    this.rootView = rootView;
    this.categoryTabText = categoryTabText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.category_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryTabItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would silently produce a
    // binding whose fields are null; here it fails at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView categoryTabText = (TextView) rootView;

    // Both fields reference the same view object, so changing categoryTabText changes the root.
    return new CategoryTabItemBinding((TextView) rootView, categoryTabText);
  }
}
