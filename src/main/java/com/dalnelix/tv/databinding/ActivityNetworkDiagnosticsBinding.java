/*
 * Binds the activity_network_diagnostics layout: a LinearLayout root with a back image, a run-test
 * button, a progress bar, and three result labels for connection status, ping and speed. inflate
 * creates the tree and passes it to bind. bind looks up the six children in order and creates the
 * binding only if all exist, so every public field is non-null. The first missing ID, or a root
 * that is not a LinearLayout, makes bind throw instead.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityNetworkDiagnosticsBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it with the LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView connectionStatus;

  @NonNull
  public final TextView pingResult;

  @NonNull
  public final Button runTestBtn;

  @NonNull
  public final TextView speedResult;

  @NonNull
  public final ProgressBar testProgress;

  private ActivityNetworkDiagnosticsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backBtn, @NonNull TextView connectionStatus, @NonNull TextView pingResult,
      @NonNull Button runTestBtn, @NonNull TextView speedResult,
      @NonNull ProgressBar testProgress) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.connectionStatus = connectionStatus;
    this.pingResult = pingResult;
    this.runTestBtn = runTestBtn;
    this.speedResult = speedResult;
    this.testProgress = testProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params fit that parent. addView does
    // the attaching next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_network_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDiagnosticsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view's ID.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.connectionStatus;
      // connectionStatus, pingResult and speedResult are all TextViews, so only their IDs tell
      // them apart. Each lookup must keep its own ID.
      TextView connectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatus == null) {
        break missingId;
      }

      id = R.id.pingResult;
      TextView pingResult = ViewBindings.findChildViewById(rootView, id);
      if (pingResult == null) {
        break missingId;
      }

      id = R.id.runTestBtn;
      Button runTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (runTestBtn == null) {
        break missingId;
      }

      id = R.id.speedResult;
      TextView speedResult = ViewBindings.findChildViewById(rootView, id);
      if (speedResult == null) {
        break missingId;
      }

      id = R.id.testProgress;
      // If only testProgress is missing, five lookups succeed first, then the break leaves id at
      // R.id.testProgress for the message.
      ProgressBar testProgress = ViewBindings.findChildViewById(rootView, id);
      if (testProgress == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the bound root has another type.
      return new ActivityNetworkDiagnosticsBinding((LinearLayout) rootView, backBtn,
          connectionStatus, pingResult, runTestBtn, speedResult, testProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
