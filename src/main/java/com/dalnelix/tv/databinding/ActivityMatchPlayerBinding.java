/*
 * Binds the activity_match_player layout: a FrameLayout root holding a player view, a language
 * button, a back image, and a loading overlay with a progress bar and text. inflate creates the
 * view tree and hands it to bind. bind resolves the six child IDs in a fixed order and only then
 * calls the private constructor, so every public field is non-null once an instance exists.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class ActivityMatchPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as FrameLayout, so callers can use FrameLayout methods on it without
   * a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button languagePickerBtn;

  @NonNull
  public final ImageView matchBackBtn;

  @NonNull
  public final FrameLayout matchLoadingOverlay;

  @NonNull
  public final ProgressBar matchLoadingProgress;

  @NonNull
  public final TextView matchLoadingText;

  @NonNull
  public final StyledPlayerView matchPlayerView;

  private ActivityMatchPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull Button languagePickerBtn, @NonNull ImageView matchBackBtn,
      @NonNull FrameLayout matchLoadingOverlay, @NonNull ProgressBar matchLoadingProgress,
      @NonNull TextView matchLoadingText, @NonNull StyledPlayerView matchPlayerView) {
    this.rootView = rootView;
    this.languagePickerBtn = languagePickerBtn;
    this.matchBackBtn = matchBackBtn;
    this.matchLoadingOverlay = matchLoadingOverlay;
    this.matchLoadingProgress = matchLoadingProgress;
    this.matchLoadingText = matchLoadingText;
    this.matchPlayerView = matchPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches afterwards with addView, so bind receives the same
    // tree either way. If attachToParent is true with a null parent, it fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_match_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatchPlayerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view's ID.
    int id;
    missingId: {
      // Lookups stop at the first missing view. If match_back_btn is absent, id still holds
      // R.id.match_back_btn at the break, so the message names it even when later views are
      // missing too.
      id = R.id.language_picker_btn;
      Button languagePickerBtn = ViewBindings.findChildViewById(rootView, id);
      if (languagePickerBtn == null) {
        break missingId;
      }

      id = R.id.match_back_btn;
      ImageView matchBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (matchBackBtn == null) {
        break missingId;
      }

      id = R.id.match_loading_overlay;
      FrameLayout matchLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (matchLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.match_loading_progress;
      ProgressBar matchLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (matchLoadingProgress == null) {
        break missingId;
      }

      id = R.id.match_loading_text;
      TextView matchLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (matchLoadingText == null) {
        break missingId;
      }

      id = R.id.match_player_view;
      StyledPlayerView matchPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (matchPlayerView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ActivityMatchPlayerBinding((FrameLayout) rootView, languagePickerBtn, matchBackBtn,
          matchLoadingOverlay, matchLoadingProgress, matchLoadingText, matchPlayerView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
