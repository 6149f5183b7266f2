/*
 * Binds the five child views of the activity_player_redesign layout, a Button, a SeekBar and three
 * TextViews, to typed final fields. inflate creates the layout and hands its root to bind. bind
 * finds each view by id and returns the binding, or throws naming the first id that is absent.
 * getRoot hands back the FrameLayout root for the caller to display.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityPlayerRedesignBinding implements ViewBinding {
  /**
   * Kept private. bind casts whatever root it receives to FrameLayout, so a layout with a root of
   * another class fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button openFullPlayer;

  @NonNull
  public final TextView playerPlayPause;

  @NonNull
  public final SeekBar playerSeekBar;

  @NonNull
  public final TextView playerSubtitle;

  @NonNull
  public final TextView playerTitle;

  private ActivityPlayerRedesignBinding(@NonNull FrameLayout rootView,
      @NonNull Button openFullPlayer, @NonNull TextView playerPlayPause,
      @NonNull SeekBar playerSeekBar, @NonNull TextView playerSubtitle,
      @NonNull TextView playerTitle) {
    this.rootView = rootView;
    this.openFullPlayer = openFullPlayer;
    this.playerPlayPause = playerPlayPause;
    this.playerSeekBar = playerSeekBar;
    this.playerSubtitle = playerSubtitle;
    this.playerTitle = playerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerRedesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerRedesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root itself; the optional addView
    // then attaches it once. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_player_redesign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerRedesignBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, and each is stored before its lookup, so with
      // several views absent the error names the first one, for example openFullPlayer.
      id = R.id.openFullPlayer;
      Button openFullPlayer = ViewBindings.findChildViewById(rootView, id);
      if (openFullPlayer == null) {
        break missingId;
      }

      id = R.id.playerPlayPause;
      TextView playerPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayPause == null) {
        break missingId;
      }

      id = R.id.playerSeekBar;
      SeekBar playerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playerSeekBar == null) {
        break missingId;
      }

      id = R.id.playerSubtitle;
      TextView playerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (playerSubtitle == null) {
        break missingId;
      }

      id = R.id.playerTitle;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed, so no field of the returned binding is null.
      return new ActivityPlayerRedesignBinding((FrameLayout) rootView, openFullPlayer,
          playerPlayPause, playerSeekBar, playerSubtitle, playerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
