/*
 * Binds the welcome layout to typed fields for two buttons and two images under a RelativeLayout
 * root. inflate loads the layout and defers to bind. bind confirms each child by id in turn,
 * returning a binding only when all four are present and otherwise throwing with the missing
 * child's resource name.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final Button btnLogin;

  /**
   * Despite the tv prefix, this field is bound as an ImageView, and the cast in bind relies on the
   * layout declaring an image there.
   */
  @NonNull
  public final ImageView tvNavigatorArrow;

  /**
   * The layout id is welcome_background_img; the field uses the camel-case form of that id.
   */
  @NonNull
  public final ImageView welcomeBackgroundImg;

  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCreateAccount,
      @NonNull Button btnLogin, @NonNull ImageView tvNavigatorArrow,
      @NonNull ImageView welcomeBackgroundImg) {
    this.rootView = rootView;
    this.btnCreateAccount = btnCreateAccount;
    this.btnLogin = btnLogin;
    this.tvNavigatorArrow = tvNavigatorArrow;
    this.welcomeBackgroundImg = welcomeBackgroundImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the manual addView step, so attachToParent true demands a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is btnCreateAccount, btnLogin, tvNavigatorArrow, then welcome_background_img. If
    // btnLogin is missing, id holds R.id.btnLogin at the break and neither image is searched.
    missingId: {
      id = R.id.btnCreateAccount;
      Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.tvNavigatorArrow;
      ImageView tvNavigatorArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigatorArrow == null) {
        break missingId;
      }

      id = R.id.welcome_background_img;
      ImageView welcomeBackgroundImg = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBackgroundImg == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; otherwise this cast throws
      // ClassCastException.
      return new ActivityWelcomeBinding((RelativeLayout) rootView, btnCreateAccount, btnLogin,
          tvNavigatorArrow, welcomeBackgroundImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
