/*
 * Binds the activity_movies_series layout: a LinearLayout root with a search box, tab and category
 * rows, a RecyclerView grid and four bottom navigation labels. inflate produces the view tree and
 * hands it to bind. bind finds the eight children by ID in alphabetical order of their names and
 * constructs the binding only when every one exists. A missing child or a root of another type
 * makes bind throw, so a binding that exists always has non-null fields.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityMoviesSeriesBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomNavGuide;

  @NonNull
  public final TextView bottomNavLive;

  @NonNull
  public final TextView bottomNavMovies;

  @NonNull
  public final TextView bottomNavProfile;

  @NonNull
  public final LinearLayout categoryRow;

  @NonNull
  public final RecyclerView movieGrid;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout tabRow;

  private ActivityMoviesSeriesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomNavGuide, @NonNull TextView bottomNavLive,
      @NonNull TextView bottomNavMovies, @NonNull TextView bottomNavProfile,
      @NonNull LinearLayout categoryRow, @NonNull RecyclerView movieGrid,
      @NonNull EditText searchInput, @NonNull LinearLayout tabRow) {
    this.rootView = rootView;
    this.bottomNavGuide = bottomNavGuide;
    this.bottomNavLive = bottomNavLive;
    this.bottomNavMovies = bottomNavMovies;
    this.bottomNavProfile = bottomNavProfile;
    this.categoryRow = categoryRow;
    this.movieGrid = movieGrid;
    this.searchInput = searchInput;
    this.tabRow = tabRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoviesSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, the root takes no layout params from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoviesSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here without attaching lets the inflater size the root for that parent. The
    // attach happens next, so the same root reaches bind in both cases.
    View root = inflater.inflate(R.layout.activity_movies_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoviesSeriesBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view's ID.
    int id;
    missingId: {
      // The four bottom navigation labels are all TextViews, so each must be found by its own ID.
      // If bottomNavMovies is missing, the break leaves id at R.id.bottomNavMovies and the error
      // names it.
      id = R.id.bottomNavGuide;
      TextView bottomNavGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavGuide == null) {
        break missingId;
      }

      id = R.id.bottomNavLive;
      TextView bottomNavLive = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavLive == null) {
        break missingId;
      }

      id = R.id.bottomNavMovies;
      TextView bottomNavMovies = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavMovies == null) {
        break missingId;
      }

      id = R.id.bottomNavProfile;
      TextView bottomNavProfile = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavProfile == null) {
        break missingId;
      }

      id = R.id.categoryRow;
      LinearLayout categoryRow = ViewBindings.findChildViewById(rootView, id);
      if (categoryRow == null) {
        break missingId;
      }

      id = R.id.movieGrid;
      RecyclerView movieGrid = ViewBindings.findChildViewById(rootView, id);
      if (movieGrid == null) {
        break missingId;
      }

      id = R.id.searchInput;
      // The field is typed as EditText. If the view under searchInput is of another class, the
      // assignment from the generic lookup fails with ClassCastException.
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.tabRow;
      LinearLayout tabRow = ViewBindings.findChildViewById(rootView, id);
      if (tabRow == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. Casting rootView to LinearLayout throws
      // ClassCastException for any other root type.
      return new ActivityMoviesSeriesBinding((LinearLayout) rootView, bottomNavGuide, bottomNavLive,
          bottomNavMovies, bottomNavProfile, categoryRow, movieGrid, searchInput, tabRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
