/*
 * Holds typed references to the fifteen child views of the activity_player layout. Besides
 * TextViews, ImageViews, a ProgressBar and two layouts, these include an ExoPlayer
 * StyledPlayerView, a YouTubePlayerView and a WebView. inflate builds the layout and passes its
 * FrameLayout root to bind, which can also take a root inflated elsewhere. bind returns a binding
 * only when all fifteen views are present; otherwise it throws, naming the first missing id. The
 * fields are final and set once, so a binding keeps pointing at the same views.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root it receives to FrameLayout, so this layout's root
   * must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final WebView htmlPlayerWebview;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final ImageView playerBackBtn;

  @NonNull
  public final ImageView playerChannelLogo;

  @NonNull
  public final TextView playerChannelName;

  @NonNull
  public final TextView playerExoplayerBtn;

  @NonNull
  public final TextView playerNextBtn;

  @NonNull
  public final TextView playerPrevBtn;

  @NonNull
  public final TextView playerQualityLabel;

  @NonNull
  public final LinearLayout playerTopBar;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final TextView trialTimerText;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull TextView countdownText,
      @NonNull WebView htmlPlayerWebview, @NonNull ProgressBar loadingProgress,
      @NonNull FrameLayout overlay, @NonNull ImageView playerBackBtn,
      @NonNull ImageView playerChannelLogo, @NonNull TextView playerChannelName,
      @NonNull TextView playerExoplayerBtn, @NonNull TextView playerNextBtn,
      @NonNull TextView playerPrevBtn, @NonNull TextView playerQualityLabel,
      @NonNull LinearLayout playerTopBar, @NonNull StyledPlayerView playerView,
      @NonNull TextView trialTimerText, @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.countdownText = countdownText;
    this.htmlPlayerWebview = htmlPlayerWebview;
    this.loadingProgress = loadingProgress;
    this.overlay = overlay;
    this.playerBackBtn = playerBackBtn;
    this.playerChannelLogo = playerChannelLogo;
    this.playerChannelName = playerChannelName;
    this.playerExoplayerBtn = playerExoplayerBtn;
    this.playerNextBtn = playerNextBtn;
    this.playerPrevBtn = playerPrevBtn;
    this.playerQualityLabel = playerQualityLabel;
    this.playerTopBar = playerTopBar;
    this.playerView = playerView;
    this.trialTimerText = trialTimerText;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout params are not resolved against a parent, and the view
   * comes back detached for the caller to place, for example with setContentView.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself rather than the parent.
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below, with id
    // still naming the view it was after. Only the path where every lookup succeeds returns from
    // inside the block.
    missingId: {
      // Lookups follow alphabetical order of resource id, so when several views are missing the
      // error names the earliest, for example countdown_text before overlay.
      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      // The generic lookup takes its type from this declaration. A view of another class under
      // html_player_webview throws ClassCastException here instead of reaching the missing-view
      // path.
      id = R.id.html_player_webview;
      WebView htmlPlayerWebview = ViewBindings.findChildViewById(rootView, id);
      if (htmlPlayerWebview == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.player_back_btn;
      ImageView playerBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerBackBtn == null) {
        break missingId;
      }

      id = R.id.player_channel_logo;
      ImageView playerChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (playerChannelLogo == null) {
        break missingId;
      }

      id = R.id.player_channel_name;
      TextView playerChannelName = ViewBindings.findChildViewById(rootView, id);
      if (playerChannelName == null) {
        break missingId;
      }

      id = R.id.player_exoplayer_btn;
      TextView playerExoplayerBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerExoplayerBtn == null) {
        break missingId;
      }

      id = R.id.player_next_btn;
      TextView playerNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerNextBtn == null) {
        break missingId;
      }

      id = R.id.player_prev_btn;
      TextView playerPrevBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerPrevBtn == null) {
        break missingId;
      }

      id = R.id.player_quality_label;
      TextView playerQualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (playerQualityLabel == null) {
        break missingId;
      }

      id = R.id.player_top_bar;
      LinearLayout playerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (playerTopBar == null) {
        break missingId;
      }

      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.trial_timer_text;
      TextView trialTimerText = ViewBindings.findChildViewById(rootView, id);
      if (trialTimerText == null) {
        break missingId;
      }

      // This is the last check: getting past it means all fifteen views were found.
      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every child has been found, so a root of the wrong
      // class shows up as ClassCastException, not as a missing-view error.
      return new ActivityPlayerBinding((FrameLayout) rootView, countdownText, htmlPlayerWebview,
          loadingProgress, overlay, playerBackBtn, playerChannelLogo, playerChannelName,
          playerExoplayerBtn, playerNextBtn, playerPrevBtn, playerQualityLabel, playerTopBar,
          playerView, trialTimerText, youtubePlayerView);
    }
    // getResourceName yields a readable name such as package:id/overlay for the message. It runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
