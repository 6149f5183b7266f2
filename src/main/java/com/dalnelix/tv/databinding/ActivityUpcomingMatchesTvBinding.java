/*
 * Wraps the upcoming-matches layout and keeps typed references to its recycler list and refresh
 * button, so callers need no id lookups. Either inflate overload loads the layout and passes the
 * root to bind. bind resolves every required child or fails at once, and the fields never change
 * after construction.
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

public final class ActivityUpcomingMatchesTvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView matchesRecycler;

  @NonNull
  public final Button refreshMatchesBtn;

  private ActivityUpcomingMatchesTvBinding(@NonNull LinearLayout rootView,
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
  public static ActivityUpcomingMatchesTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpcomingMatchesTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout parameters,
    // and the view is then attached by hand, so attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_upcoming_matches_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpcomingMatchesTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first missing child; if matchesRecycler is absent, the button lookup never runs.
    missingId: {
      id = R.id.matchesRecycler;
      RecyclerView matchesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (matchesRecycler == null) {
        break missingId;
      }

      id = R.id.refreshMatchesBtn;
      Button refreshMatchesBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshMatchesBtn == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityUpcomingMatchesTvBinding((LinearLayout) rootView, matchesRecycler,
          refreshMatchesBtn);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so the message ends in
    // something like id/refreshMatchesBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
