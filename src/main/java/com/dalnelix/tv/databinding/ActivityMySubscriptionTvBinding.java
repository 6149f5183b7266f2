/*
 * Binds the activity_my_subscription_tv layout using the same four view IDs and types as the
 * subscription binding, so callers can drive either through matching field names. inflate builds
 * the tree and hands it to bind. bind resolves each child in order and calls the private
 * constructor only when every lookup succeeds; otherwise it throws, naming the first missing ID.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMySubscriptionTvBinding implements ViewBinding {
  /**
   * Not public; read it through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView currentPlanExpiry;

  @NonNull
  public final TextView currentPlanName;

  @NonNull
  public final FloatingActionButton fabWhatsApp;

  @NonNull
  public final Button upgradePlanBtn;

  private ActivityMySubscriptionTvBinding(@NonNull FrameLayout rootView,
      @NonNull TextView currentPlanExpiry, @NonNull TextView currentPlanName,
      @NonNull FloatingActionButton fabWhatsApp, @NonNull Button upgradePlanBtn) {
    this.rootView = rootView;
    this.currentPlanExpiry = currentPlanExpiry;
    this.currentPlanName = currentPlanName;
    this.fabWhatsApp = fabWhatsApp;
    this.upgradePlanBtn = upgradePlanBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMySubscriptionTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMySubscriptionTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through addView. If inflation also attached the view, addView would
    // fail because the child would already have a parent.
    View root = inflater.inflate(R.layout.activity_my_subscription_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMySubscriptionTvBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view's ID.
    int id;
    missingId: {
      id = R.id.currentPlanExpiry;
      TextView currentPlanExpiry = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanExpiry == null) {
        break missingId;
      }

      id = R.id.currentPlanName;
      TextView currentPlanName = ViewBindings.findChildViewById(rootView, id);
      if (currentPlanName == null) {
        break missingId;
      }

      // If fabWhatsApp is the first missing view, the two text views found earlier are dropped and
      // id names R.id.fabWhatsApp.
      id = R.id.fabWhatsApp;
      FloatingActionButton fabWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (fabWhatsApp == null) {
        break missingId;
      }

      id = R.id.upgradePlanBtn;
      Button upgradePlanBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradePlanBtn == null) {
        break missingId;
      }

      return new ActivityMySubscriptionTvBinding((FrameLayout) rootView, currentPlanExpiry,
          currentPlanName, fabWhatsApp, upgradePlanBtn);
    }
    // getResourceName gives the full resource name for the message, and the NullPointerException
    // carries it to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
