/*
 * Wraps R.layout.activity_tv_browse, whose root FrameLayout is the only view this binding exposes,
 * since it binds no child ids. inflate builds the tree, and bind only checks the root for null and
 * casts it.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalnelix.tv.R;

public final class ActivityTvBrowseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityTvBrowseBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tv_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvBrowseBinding bind(@NonNull View rootView) {
    // Without this check a null rootView would pass the cast below and be stored, leaving getRoot
    // to return null despite @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTvBrowseBinding((FrameLayout) rootView);
  }
}
