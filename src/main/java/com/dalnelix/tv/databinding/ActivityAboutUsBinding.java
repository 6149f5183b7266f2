/*
 * Wraps the views of the activity_about_us layout in one object so callers reach them through
 * typed final fields instead of repeated lookups. Either inflate overload creates the layout and
 * hands its root to bind, or a caller can pass an already inflated root to bind directly. bind
 * finds all ten child views, stops at the first missing one with an exception, and only then runs
 * the private constructor. getRoot returns the ScrollView top view unchanged.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * Holds the ScrollView that bind casts its argument to; getRoot returns it as is.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutBody;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView emailBtn;

  @NonNull
  public final Button rateBtn;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final LinearLayout socialLinks;

  @NonNull
  public final Button websiteBtn;

  @NonNull
  public final Button whatsappBtn;

  /**
   * Private, so every instance comes from bind, which has already checked each argument against
   * null.
   */
  private ActivityAboutUsBinding(@NonNull ScrollView rootView, @NonNull TextView aboutBody,
      @NonNull TextView aboutTitle, @NonNull TextView appVersionText, @NonNull ImageView backBtn,
      @NonNull TextView emailBtn, @NonNull Button rateBtn, @NonNull Button shareBtn,
      @NonNull LinearLayout socialLinks, @NonNull Button websiteBtn,
      @NonNull Button whatsappBtn) {
    this.rootView = rootView;
    this.aboutBody = aboutBody;
    this.aboutTitle = aboutTitle;
    this.appVersionText = appVersionText;
    this.backBtn = backBtn;
    this.emailBtn = emailBtn;
    this.rateBtn = rateBtn;
    this.shareBtn = shareBtn;
    this.socialLinks = socialLinks;
    this.websiteBtn = websiteBtn;
    this.whatsappBtn = whatsappBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the returned root has no
    // parent yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated with attach false and added by hand below. When attachToParent
    // is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and breaks out of
    // this block, id still names the missing view. Lookups run in field order, so only the first
    // absent view is reported. For example, if aboutBody, aboutTitle and appVersionText are found
    // but backBtn is not, id holds R.id.backBtn and the remaining six views are never looked up.
    missingId: {
      id = R.id.aboutBody;
      TextView aboutBody = ViewBindings.findChildViewById(rootView, id);
      if (aboutBody == null) {
        break missingId;
      }

      id = R.id.aboutTitle;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.appVersionText;
      TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.emailBtn;
      TextView emailBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailBtn == null) {
        break missingId;
      }

      id = R.id.rateBtn;
      Button rateBtn = ViewBindings.findChildViewById(rootView, id);
      if (rateBtn == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      Button shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.socialLinks;
      LinearLayout socialLinks = ViewBindings.findChildViewById(rootView, id);
      if (socialLinks == null) {
        break missingId;
      }

      id = R.id.websiteBtn;
      Button websiteBtn = ViewBindings.findChildViewById(rootView, id);
      if (websiteBtn == null) {
        break missingId;
      }

      id = R.id.whatsappBtn;
      Button whatsappBtn = ViewBindings.findChildViewById(rootView, id);
      if (whatsappBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ScrollView, even when all
      // ten children were found.
      return new ActivityAboutUsBinding((ScrollView) rootView, aboutBody, aboutTitle,
          appVersionText, backBtn, emailBtn, rateBtn, shareBtn, socialLinks, websiteBtn,
          whatsappBtn);
    }
    // Reached only by a break. getResourceName turns the saved id into its package:type/entry name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
