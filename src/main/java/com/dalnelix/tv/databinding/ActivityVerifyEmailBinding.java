/*
 * Keeps typed references to the email-verification screen: six code fields, a verify button, a
 * progress bar and four text views. inflate loads the layout and hands the root to bind. bind
 * resolves all twelve children in a fixed order and either returns a binding with every field set
 * or throws, naming the first child it could not find. After construction the references never
 * change, and getRoot gives the hierarchy to display.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityVerifyEmailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnVerify;

  /**
   * The six code fields are separate members rather than an array, so any code that walks them in
   * sequence has to name each one from etCode1 to etCode6.
   */
  @NonNull
  public final EditText etCode1;

  @NonNull
  public final EditText etCode2;

  @NonNull
  public final EditText etCode3;

  @NonNull
  public final EditText etCode4;

  @NonNull
  public final EditText etCode5;

  @NonNull
  public final EditText etCode6;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvResendCode;

  @NonNull
  public final TextView tvTimer;

  /**
   * The constructor is private and called only from bind, after all twelve lookups have succeeded,
   * so a binding never holds a null field.
   */
  private ActivityVerifyEmailBinding(@NonNull ScrollView rootView, @NonNull Button btnVerify,
      @NonNull EditText etCode1, @NonNull EditText etCode2, @NonNull EditText etCode3,
      @NonNull EditText etCode4, @NonNull EditText etCode5, @NonNull EditText etCode6,
      @NonNull ProgressBar progressBar, @NonNull TextView tvEmail, @NonNull TextView tvMessage,
      @NonNull TextView tvResendCode, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnVerify = btnVerify;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.progressBar = progressBar;
    this.tvEmail = tvEmail;
    this.tvMessage = tvMessage;
    this.tvResendCode = tvResendCode;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done here instead, so a null
    // parent is fine only while attachToParent is false.
    View root = inflater.inflate(R.layout.activity_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and stop at the first null. For example, if etCode3 is
    // missing, btnVerify, etCode1 and etCode2 are found and discarded, id still holds R.id.etCode3
    // when the block exits, and the nine later lookups never run.
    missingId: {
      id = R.id.btnVerify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.etCode1;
      EditText etCode1 = ViewBindings.findChildViewById(rootView, id);
      if (etCode1 == null) {
        break missingId;
      }

      id = R.id.etCode2;
      EditText etCode2 = ViewBindings.findChildViewById(rootView, id);
      if (etCode2 == null) {
        break missingId;
      }

      id = R.id.etCode3;
      EditText etCode3 = ViewBindings.findChildViewById(rootView, id);
      if (etCode3 == null) {
        break missingId;
      }

      id = R.id.etCode4;
      EditText etCode4 = ViewBindings.findChildViewById(rootView, id);
      if (etCode4 == null) {
        break missingId;
      }

      id = R.id.etCode5;
      EditText etCode5 = ViewBindings.findChildViewById(rootView, id);
      if (etCode5 == null) {
        break missingId;
      }

      id = R.id.etCode6;
      EditText etCode6 = ViewBindings.findChildViewById(rootView, id);
      if (etCode6 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvResendCode;
      TextView tvResendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvResendCode == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups returned views; the ScrollView cast throws
      // ClassCastException if the layout root is some other type.
      return new ActivityVerifyEmailBinding((ScrollView) rootView, btnVerify, etCode1, etCode2,
          etCode3, etCode4, etCode5, etCode6, progressBar, tvEmail, tvMessage, tvResendCode,
          tvTimer);
    }
    // The failing id is converted to its package:type/entry resource name for the message, for
    // example one ending in id/etCode3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
