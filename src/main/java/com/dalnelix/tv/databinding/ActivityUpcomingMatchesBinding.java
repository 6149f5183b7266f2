/*
 * Binds R.layout.activity_upcoming_matches, a LinearLayout root with a RecyclerView
 * matchesRecycler and a Button refreshMatchesBtn. inflate builds the tree and passes the root to
 * bind, which looks up both ids in that order and builds the binding only when both exist. The
 * binding sets nothing on the RecyclerView, so its layout manager and adapter come from the layout
 * or from callers.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityUpcomingMatchesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the androidx RecyclerView, so the view with this id must be that class or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView matchesRecycler;

  @NonNull
  public final Button refreshMatchesBtn;

  private ActivityUpcomingMatchesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView matchesRecycler, @NonNull Button refreshMatchesBtn) {
    this.rootView = rootView;
    this.matchesRecycler = matchesRecycler;
    this.refreshMatchesBtn = refreshMatchesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpcomingMatchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpcomingMatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upcoming_matches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpcomingMatchesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.matchesRecycler;
      RecyclerView matchesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (matchesRecycler == null) {
        break missingId;
      }

      // Reached only when matchesRecycler was found; if both views are absent, the error names
      // matchesRecycler.
      id = R.id.refreshMatchesBtn;
      Button refreshMatchesBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshMatchesBtn == null) {
        break missingId;
      }

      return new ActivityUpcomingMatchesBinding((LinearLayout) rootView, matchesRecycler,
          refreshMatchesBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
