/*
 * Wraps the views of the activity_parental_control layout in typed final fields. inflate builds
 * the layout and passes its root to bind. bind can also take a root that was inflated elsewhere.
 * It looks up five child views by id and either returns a binding that holds them all or throws,
 * naming the first id it could not find.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityParentalControlBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root it is given to LinearLayout, so the layout's root
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText allowedCategoriesInput;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final EditText pinInput;

  @NonNull
  public final Switch restrictAdultSwitch;

  @NonNull
  public final Button setPinBtn;

  private ActivityParentalControlBinding(@NonNull LinearLayout rootView,
      @NonNull EditText allowedCategoriesInput, @NonNull ImageView backBtn,
      @NonNull EditText pinInput, @NonNull Switch restrictAdultSwitch,
      @NonNull Button setPinBtn) {
    this.rootView = rootView;
    this.allowedCategoriesInput = allowedCategoriesInput;
    this.backBtn = backBtn;
    this.pinInput = pinInput;
    this.restrictAdultSwitch = restrictAdultSwitch;
    this.setPinBtn = setPinBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParentalControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentalControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, which bind needs; parent only supplies layout params here. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_parental_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentalControlBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves the failing id in place. The
      // lookups run in alphabetical order of id, so with several views absent the error names the
      // earliest one.
      id = R.id.allowedCategoriesInput;
      EditText allowedCategoriesInput = ViewBindings.findChildViewById(rootView, id);
      if (allowedCategoriesInput == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.pinInput;
      EditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.restrictAdultSwitch;
      Switch restrictAdultSwitch = ViewBindings.findChildViewById(rootView, id);
      if (restrictAdultSwitch == null) {
        break missingId;
      }

      id = R.id.setPinBtn;
      Button setPinBtn = ViewBindings.findChildViewById(rootView, id);
      if (setPinBtn == null) {
        break missingId;
      }

      return new ActivityParentalControlBinding((LinearLayout) rootView, allowedCategoriesInput,
          backBtn, pinInput, restrictAdultSwitch, setPinBtn);
    }
    // Turns the id into its resource name, such as package:id/pinInput, so the message names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
