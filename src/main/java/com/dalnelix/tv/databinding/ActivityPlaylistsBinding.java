/*
 * Wraps the twelve child views of the activity_playlists layout, among them a RecyclerView, a
 * SwipeRefreshLayout, a Material FloatingActionButton, buttons, image buttons, text views and
 * linear layouts, in typed final fields. inflate creates the layout and passes its root to bind,
 * which can also take a root inflated elsewhere. bind looks up every child by id and returns a
 * binding only when all twelve exist. Otherwise it throws, naming the first missing id. getRoot
 * returns the RelativeLayout the layout hangs from.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityPlaylistsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root it gets to RelativeLayout, so the layout
   * must have a RelativeLayout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addM3UBtn;

  @NonNull
  public final FloatingActionButton addPlaylistBtn;

  @NonNull
  public final LinearLayout emptyStatePlaylists;

  @NonNull
  public final ImageButton favoritesBtn;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView playlistsRecycler;

  @NonNull
  public final Button resumeBtn;

  @NonNull
  public final LinearLayout resumeCard;

  @NonNull
  public final TextView resumeChannelName;

  @NonNull
  public final ImageButton settingsBtn;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshPlaylists;

  @NonNull
  public final TextView titleText;

  private ActivityPlaylistsBinding(@NonNull RelativeLayout rootView, @NonNull Button addM3UBtn,
      @NonNull FloatingActionButton addPlaylistBtn, @NonNull LinearLayout emptyStatePlaylists,
      @NonNull ImageButton favoritesBtn, @NonNull LinearLayout header,
      @NonNull RecyclerView playlistsRecycler, @NonNull Button resumeBtn,
      @NonNull LinearLayout resumeCard, @NonNull TextView resumeChannelName,
      @NonNull ImageButton settingsBtn, @NonNull SwipeRefreshLayout swipeRefreshPlaylists,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addM3UBtn = addM3UBtn;
    this.addPlaylistBtn = addPlaylistBtn;
    this.emptyStatePlaylists = emptyStatePlaylists;
    this.favoritesBtn = favoritesBtn;
    this.header = header;
    this.playlistsRecycler = playlistsRecycler;
    this.resumeBtn = resumeBtn;
    this.resumeCard = resumeCard;
    this.resumeChannelName = resumeChannelName;
    this.settingsBtn = settingsBtn;
    this.swipeRefreshPlaylists = swipeRefreshPlaylists;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and returns the root detached, so the caller must add it to the
   * screen, for example with setContentView.
   */
  @NonNull
  public static ActivityPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself, not the parent. The parent
    // only provides layout params. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaylistsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    // The labelled block sends every failed lookup to the error code below with id still set to
    // the view that was sought. Only full success returns from inside.
    missingId: {
      // Ids are checked in alphabetical order, so with several views missing the error names the
      // earliest, for example addM3UBtn before titleText.
      id = R.id.addM3UBtn;
      Button addM3UBtn = ViewBindings.findChildViewById(rootView, id);
      if (addM3UBtn == null) {
        break missingId;
      }

      id = R.id.addPlaylistBtn;
      // The declared type fixes the cast applied to the found view. A view of another class under
      // addPlaylistBtn throws ClassCastException here rather than a missing-view error.
      FloatingActionButton addPlaylistBtn = ViewBindings.findChildViewById(rootView, id);
      if (addPlaylistBtn == null) {
        break missingId;
      }

      id = R.id.emptyStatePlaylists;
      LinearLayout emptyStatePlaylists = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatePlaylists == null) {
        break missingId;
      }

      id = R.id.favoritesBtn;
      ImageButton favoritesBtn = ViewBindings.findChildViewById(rootView, id);
      if (favoritesBtn == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.playlistsRecycler;
      RecyclerView playlistsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (playlistsRecycler == null) {
        break missingId;
      }

      id = R.id.resumeBtn;
      Button resumeBtn = ViewBindings.findChildViewById(rootView, id);
      if (resumeBtn == null) {
        break missingId;
      }

      id = R.id.resumeCard;
      LinearLayout resumeCard = ViewBindings.findChildViewById(rootView, id);
      if (resumeCard == null) {
        break missingId;
      }

      id = R.id.resumeChannelName;
      TextView resumeChannelName = ViewBindings.findChildViewById(rootView, id);
      if (resumeChannelName == null) {
        break missingId;
      }

      id = R.id.settingsBtn;
      ImageButton settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.swipeRefreshPlaylists;
      // Checked like the rest. A missing swipeRefreshPlaylists stops the bind, even though every
      // earlier view was found.
      SwipeRefreshLayout swipeRefreshPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshPlaylists == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all twelve views were found, so a wrong root class
      // surfaces as ClassCastException.
      return new ActivityPlaylistsBinding((RelativeLayout) rootView, addM3UBtn, addPlaylistBtn,
          emptyStatePlaylists, favoritesBtn, header, playlistsRecycler, resumeBtn, resumeCard,
          resumeChannelName, settingsBtn, swipeRefreshPlaylists, titleText);
    }
    // Gives the message a readable name, such as package:id/header, in place of the numeric id. It
    // runs only on failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
