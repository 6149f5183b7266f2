/*
 * Binds the epg_item_enhanced layout: a LinearLayout root holding the catchupBadge Button and four
 * TextViews for channel name, description, show title and time range. inflate builds the tree
 * without attaching it during inflation. bind then finds the five children by id and passes them
 * to the private constructor, and callers reach them through the public final fields.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class EpgItemEnhancedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button catchupBadge;

  @NonNull
  public final TextView epgChannelName;

  @NonNull
  public final TextView epgDescription;

  @NonNull
  public final TextView epgShowTitle;

  @NonNull
  public final TextView epgTimeRange;

  private EpgItemEnhancedBinding(@NonNull LinearLayout rootView, @NonNull Button catchupBadge,
      @NonNull TextView epgChannelName, @NonNull TextView epgDescription,
      @NonNull TextView epgShowTitle, @NonNull TextView epgTimeRange) {
    this.rootView = rootView;
    this.catchupBadge = catchupBadge;
    this.epgChannelName = epgChannelName;
    this.epgDescription = epgDescription;
    this.epgShowTitle = epgShowTitle;
    this.epgTimeRange = epgTimeRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpgItemEnhancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpgItemEnhancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the return value of inflater.inflate
    // as the layout root. Inflating with true would return parent, and bind would search the
    // parent and cast it to LinearLayout.
    View root = inflater.inflate(R.layout.epg_item_enhanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpgItemEnhancedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.catchupBadge;
      // The view with this id must be a Button or a subclass; otherwise this assignment throws
      // ClassCastException instead of taking the missing-view path.
      Button catchupBadge = ViewBindings.findChildViewById(rootView, id);
      if (catchupBadge == null) {
        break missingId;
      }

      id = R.id.epgChannelName;
      TextView epgChannelName = ViewBindings.findChildViewById(rootView, id);
      if (epgChannelName == null) {
        break missingId;
      }

      id = R.id.epgDescription;
      TextView epgDescription = ViewBindings.findChildViewById(rootView, id);
      if (epgDescription == null) {
        break missingId;
      }

      id = R.id.epgShowTitle;
      TextView epgShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (epgShowTitle == null) {
        break missingId;
      }

      id = R.id.epgTimeRange;
      TextView epgTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (epgTimeRange == null) {
        break missingId;
      }

      return new EpgItemEnhancedBinding((LinearLayout) rootView, catchupBadge, epgChannelName,
          epgDescription, epgShowTitle, epgTimeRange);
    }
    // getResourceName turns the int id left by the break into its package:type/name form for the
    // message. For example, a missing epgDescription reports the epgDescription resource name
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
