/*
 * Holds typed references to the twelve child views of the activity_player_tv layout, including a
 * StyledPlayerView, a YouTubePlayerView and a WebView. It uses the same app-wide R.id constants as
 * ActivityPlayerBinding. Here, though, player_next_btn and player_prev_btn are read as ImageView,
 * and there is no back button, quality label or trial timer. inflate builds the layout and passes
 * its root to bind. bind returns a binding only when all twelve views exist, and otherwise throws
 * naming the first missing id.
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

public final class ActivityPlayerTvBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming root to FrameLayout, so the layout root must be a
   * FrameLayout.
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
  public final ImageView playerChannelLogo;

  @NonNull
  public final TextView playerChannelName;

  @NonNull
  public final TextView playerExoplayerBtn;

  @NonNull
  public final ImageView playerNextBtn;

  @NonNull
  public final ImageView playerPrevBtn;

  @NonNull
  public final LinearLayout playerTopBar;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Only bind calls this, after every lookup has returned a view, so each field is non-null for
   * the binding's lifetime.
   */
  private ActivityPlayerTvBinding(@NonNull FrameLayout rootView, @NonNull TextView countdownText,
      @NonNull WebView htmlPlayerWebview, @NonNull ProgressBar loadingProgress,
      @NonNull FrameLayout overlay, @NonNull ImageView playerChannelLogo,
      @NonNull TextView playerChannelName, @NonNull TextView playerExoplayerBtn,
      @NonNull ImageView playerNextBtn, @NonNull ImageView playerPrevBtn,
      @NonNull LinearLayout playerTopBar, @NonNull StyledPlayerView playerView,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.countdownText = countdownText;
    this.htmlPlayerWebview = htmlPlayerWebview;
    this.loadingProgress = loadingProgress;
    this.overlay = overlay;
    this.playerChannelLogo = playerChannelLogo;
    this.playerChannelName = playerChannelName;
    this.playerExoplayerBtn = playerExoplayerBtn;
    this.playerNextBtn = playerNextBtn;
    this.playerPrevBtn = playerPrevBtn;
    this.playerTopBar = playerTopBar;
    this.playerView = playerView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached, so the caller must add it to the screen
   * itself.
   */
  @NonNull
  public static ActivityPlayerTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // bind needs. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_player_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerTvBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    // A failed lookup breaks out of this block with id still holding the view it wanted. Lookups
    // run in alphabetical order of id, so the error reports the earliest missing one.
    missingId: {
      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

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

      // The declared ImageView type decides the cast applied to the found view. If the layout
      // holds a view of another class under player_next_btn, this line throws ClassCastException
      // rather than reporting a missing view.
      id = R.id.player_next_btn;
      ImageView playerNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerNextBtn == null) {
        break missingId;
      }

      id = R.id.player_prev_btn;
      ImageView playerPrevBtn = ViewBindings.findChildViewById(rootView, id);
      if (playerPrevBtn == null) {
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

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The root cast happens only after all twelve lookups succeed.
      return new ActivityPlayerTvBinding((FrameLayout) rootView, countdownText, htmlPlayerWebview,
          loadingProgress, overlay, playerChannelLogo, playerChannelName, playerExoplayerBtn,
          playerNextBtn, playerPrevBtn, playerTopBar, playerView, youtubePlayerView);
    }
    // Converts the id to a name such as package:id/overlay for the message. It runs only when a
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
