/*
 * Gives typed access to the activity_channels_tv layout. The layout has a LinearLayout root and
 * nine children, and the field names and types match the non-TV channels binding. Callers either
 * inflate through the two inflate overloads or hand an existing root to bind. bind checks every
 * child id, throws a NullPointerException naming the first one it cannot find, and otherwise
 * builds the object through the private constructor. The resulting fields never change.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityChannelsTvBinding implements ViewBinding {
  /**
   * The root cast to LinearLayout by bind; returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout categoryChipsContainer;

  @NonNull
  public final RecyclerView channelsRecycler;

  @NonNull
  public final TextView channelsTitle;

  @NonNull
  public final LinearLayout emptyStateChannels;

  @NonNull
  public final Button gridToggleBtn;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final EditText searchBox;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this, and only once all nine lookups have returned non-null views.
   */
  private ActivityChannelsTvBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout categoryChipsContainer, @NonNull RecyclerView channelsRecycler,
      @NonNull TextView channelsTitle, @NonNull LinearLayout emptyStateChannels,
      @NonNull Button gridToggleBtn, @NonNull ProgressBar progress, @NonNull Button refreshButton,
      @NonNull EditText searchBox, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.categoryChipsContainer = categoryChipsContainer;
    this.channelsRecycler = channelsRecycler;
    this.channelsTitle = channelsTitle;
    this.emptyStateChannels = emptyStateChannels;
    this.gridToggleBtn = gridToggleBtn;
    this.progress = progress;
    this.refreshButton = refreshButton;
    this.searchBox = searchBox;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChannelsTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChannelsTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added below. A null parent combined with attachToParent
    // true fails when addView is called.
    View root = inflater.inflate(R.layout.activity_channels_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChannelsTvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each assignment to id comes before its lookup, so a break leaves id on the view that was not
    // found. The order is fixed. With the first seven views present and searchBox missing, id is
    // R.id.searchBox and swipeRefresh is not searched.
    missingId: {
      id = R.id.categoryChipsContainer;
      LinearLayout categoryChipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryChipsContainer == null) {
        break missingId;
      }

      id = R.id.channelsRecycler;
      RecyclerView channelsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (channelsRecycler == null) {
        break missingId;
      }

      id = R.id.channelsTitle;
      TextView channelsTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelsTitle == null) {
        break missingId;
      }

      id = R.id.emptyStateChannels;
      LinearLayout emptyStateChannels = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateChannels == null) {
        break missingId;
      }

      id = R.id.gridToggleBtn;
      Button gridToggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (gridToggleBtn == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.searchBox;
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException after all
      // lookups succeed.
      return new ActivityChannelsTvBinding((LinearLayout) rootView, categoryChipsContainer,
          channelsRecycler, channelsTitle, emptyStateChannels, gridToggleBtn, progress,
          refreshButton, searchBox, swipeRefresh);
    }
    // Runs only after a break. It looks up the readable resource name of the missing id and puts
    // it in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
