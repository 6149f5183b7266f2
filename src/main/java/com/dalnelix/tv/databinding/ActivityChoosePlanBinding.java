/*
 * Binds the activity_choose_plan layout, which has a ScrollView root and three Buttons. inflate
 * creates the layout and passes its root to bind. bind finds btnAndroidBox, btnAndroidTv and
 * btnPhone in that order and throws naming the first one absent; otherwise it builds the binding
 * through the private constructor.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityChoosePlanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAndroidBox;

  @NonNull
  public final Button btnAndroidTv;

  @NonNull
  public final Button btnPhone;

  private ActivityChoosePlanBinding(@NonNull ScrollView rootView, @NonNull Button btnAndroidBox,
      @NonNull Button btnAndroidTv, @NonNull Button btnPhone) {
    this.rootView = rootView;
    this.btnAndroidBox = btnAndroidBox;
    this.btnAndroidTv = btnAndroidTv;
    this.btnPhone = btnPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_choose_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePlanBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the missing view's id. With
    // btnAndroidBox found and btnAndroidTv missing, id is R.id.btnAndroidTv and btnPhone is not
    // searched.
    missingId: {
      id = R.id.btnAndroidBox;
      Button btnAndroidBox = ViewBindings.findChildViewById(rootView, id);
      if (btnAndroidBox == null) {
        break missingId;
      }

      id = R.id.btnAndroidTv;
      Button btnAndroidTv = ViewBindings.findChildViewById(rootView, id);
      if (btnAndroidTv == null) {
        break missingId;
      }

      id = R.id.btnPhone;
      Button btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ScrollView.
      return new ActivityChoosePlanBinding((ScrollView) rootView, btnAndroidBox, btnAndroidTv,
          btnPhone);
    }
    // Only a break reaches here. The id becomes a resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
