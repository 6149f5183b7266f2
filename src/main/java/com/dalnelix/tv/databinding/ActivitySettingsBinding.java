/*
 * Holds typed references to the views of R.layout.activity_settings, so callers can reach each
 * row, switch, button and label without their own lookups. Either inflate overload builds the view
 * tree and hands its root to bind, and bind can also be called directly on a tree that already
 * exists. bind looks up every child id in a fixed order and returns a binding only when all are
 * found; otherwise it throws NullPointerException naming the first absent id. The instance holds
 * no other state, and getRoot returns the root FrameLayout, which callers set as content or add to
 * a parent.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The root of the inflated layout; bind casts it to FrameLayout, so the layout's top element
   * must be a FrameLayout or a subclass.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Public fields are final and assigned once in the constructor, and bind calls the constructor
   * only after every lookup returned non-null, so each field of a returned binding refers to a
   * view from the tree under rootView.
   */
  @NonNull
  public final TextView aboutVersion;

  /**
   * Switch fields are typed as android.widget.Switch; findChildViewById is generic, so if the view
   * with this id is another class, the assignment in bind fails with ClassCastException rather
   * than a missing-view error.
   */
  @NonNull
  public final Switch autoPlaySwitch;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout changePasswordRow;

  @NonNull
  public final Button changePictureBtn;

  @NonNull
  public final LinearLayout contactUsRow;

  @NonNull
  public final TextView dataQualityLabel;

  @NonNull
  public final LinearLayout dataQualityRow;

  @NonNull
  public final Switch dataSaverSwitch;

  @NonNull
  public final LinearLayout disclaimerRow;

  /**
   * FloatingActionButton comes from the Material Components library, so this binding needs that
   * library present to load.
   */
  @NonNull
  public final FloatingActionButton fabWhatsApp;

  @NonNull
  public final Switch highContrastSwitch;

  @NonNull
  public final Switch liveMatchNotificationsSwitch;

  @NonNull
  public final Button logoutBtn;

  @NonNull
  public final LinearLayout privacyRow;

  @NonNull
  public final ImageView profileAvatar;

  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final Button resendVerificationBtn;

  /**
   * The scroll view is bound like any other child; the rows are still looked up from rootView, so
   * a row is found whether or not it sits inside this scroll view.
   */
  @NonNull
  public final ScrollView settingsScrollView;

  @NonNull
  public final TextView subscriptionStatus;

  @NonNull
  public final LinearLayout subtitleRow;

  @NonNull
  public final LinearLayout termsRow;

  @NonNull
  public final TextView textSizeLabel;

  @NonNull
  public final LinearLayout textSizeRow;

  @NonNull
  public final TextView themeLabel;

  @NonNull
  public final LinearLayout themeRow;

  @NonNull
  public final Button upgradeFromSettingsBtn;

  @NonNull
  public final TextView websiteLabel;

  @NonNull
  public final LinearLayout websiteRow;

  /**
   * Private, so instances come only from bind, which supplies every argument only after checking
   * it for null; the parameters follow the order of the fields.
   */
  private ActivitySettingsBinding(@NonNull FrameLayout rootView, @NonNull TextView aboutVersion,
      @NonNull Switch autoPlaySwitch, @NonNull ImageView backBtn,
      @NonNull LinearLayout changePasswordRow, @NonNull Button changePictureBtn,
      @NonNull LinearLayout contactUsRow, @NonNull TextView dataQualityLabel,
      @NonNull LinearLayout dataQualityRow, @NonNull Switch dataSaverSwitch,
      @NonNull LinearLayout disclaimerRow, @NonNull FloatingActionButton fabWhatsApp,
      @NonNull Switch highContrastSwitch, @NonNull Switch liveMatchNotificationsSwitch,
      @NonNull Button logoutBtn, @NonNull LinearLayout privacyRow, @NonNull ImageView profileAvatar,
      @NonNull TextView profileEmail, @NonNull TextView profileName,
      @NonNull Button resendVerificationBtn, @NonNull ScrollView settingsScrollView,
      @NonNull TextView subscriptionStatus, @NonNull LinearLayout subtitleRow,
      @NonNull LinearLayout termsRow, @NonNull TextView textSizeLabel,
      @NonNull LinearLayout textSizeRow, @NonNull TextView themeLabel,
      @NonNull LinearLayout themeRow, @NonNull Button upgradeFromSettingsBtn,
      @NonNull TextView websiteLabel, @NonNull LinearLayout websiteRow) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind.
    this.rootView = rootView;
    this.aboutVersion = aboutVersion;
    this.autoPlaySwitch = autoPlaySwitch;
    this.backBtn = backBtn;
    this.changePasswordRow = changePasswordRow;
    this.changePictureBtn = changePictureBtn;
    this.contactUsRow = contactUsRow;
    this.dataQualityLabel = dataQualityLabel;
    this.dataQualityRow = dataQualityRow;
    this.dataSaverSwitch = dataSaverSwitch;
    this.disclaimerRow = disclaimerRow;
    this.fabWhatsApp = fabWhatsApp;
    this.highContrastSwitch = highContrastSwitch;
    this.liveMatchNotificationsSwitch = liveMatchNotificationsSwitch;
    this.logoutBtn = logoutBtn;
    this.privacyRow = privacyRow;
    this.profileAvatar = profileAvatar;
    this.profileEmail = profileEmail;
    this.profileName = profileName;
    this.resendVerificationBtn = resendVerificationBtn;
    this.settingsScrollView = settingsScrollView;
    this.subscriptionStatus = subscriptionStatus;
    this.subtitleRow = subtitleRow;
    this.termsRow = termsRow;
    this.textSizeLabel = textSizeLabel;
    this.textSizeRow = textSizeRow;
    this.themeLabel = themeLabel;
    this.themeRow = themeRow;
    this.upgradeFromSettingsBtn = upgradeFromSettingsBtn;
    this.websiteLabel = websiteLabel;
    this.websiteRow = websiteRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view object bind received, not a new one, so after inflate with
    // attachToParent true its parent is the ViewGroup passed in.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a parent and is
    // left unattached; the caller then places getRoot() itself, for example as an activity's
    // content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout parameters are built for it;
    // attachment is always false here and is done by addView below, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it; the root is
    // added before bind runs, so if bind then throws, the root stays in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate, as long as it contains every id below
   * and its root is a FrameLayout.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Any break leaves this labeled block and falls through to the error report below; only a run
    // where all lookups succeed reaches the return inside it.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so when several views are
      // absent only the first one in this order is reported; e.g. with both backBtn and logoutBtn
      // absent, the error names backBtn.
      id = R.id.aboutVersion;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = R.id.autoPlaySwitch;
      Switch autoPlaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPlaySwitch == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.changePasswordRow;
      LinearLayout changePasswordRow = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordRow == null) {
        break missingId;
      }

      id = R.id.changePictureBtn;
      Button changePictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePictureBtn == null) {
        break missingId;
      }

      id = R.id.contactUsRow;
      LinearLayout contactUsRow = ViewBindings.findChildViewById(rootView, id);
      if (contactUsRow == null) {
        break missingId;
      }

      id = R.id.dataQualityLabel;
      TextView dataQualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataQualityLabel == null) {
        break missingId;
      }

      id = R.id.dataQualityRow;
      LinearLayout dataQualityRow = ViewBindings.findChildViewById(rootView, id);
      if (dataQualityRow == null) {
        break missingId;
      }

      id = R.id.dataSaverSwitch;
      Switch dataSaverSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dataSaverSwitch == null) {
        break missingId;
      }

      id = R.id.disclaimerRow;
      LinearLayout disclaimerRow = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerRow == null) {
        break missingId;
      }

      id = R.id.fabWhatsApp;
      FloatingActionButton fabWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (fabWhatsApp == null) {
        break missingId;
      }

      id = R.id.highContrastSwitch;
      Switch highContrastSwitch = ViewBindings.findChildViewById(rootView, id);
      if (highContrastSwitch == null) {
        break missingId;
      }

      id = R.id.liveMatchNotificationsSwitch;
      Switch liveMatchNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (liveMatchNotificationsSwitch == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.privacyRow;
      LinearLayout privacyRow = ViewBindings.findChildViewById(rootView, id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      ImageView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profileEmail;
      TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.resendVerificationBtn;
      Button resendVerificationBtn = ViewBindings.findChildViewById(rootView, id);
      if (resendVerificationBtn == null) {
        break missingId;
      }

      id = R.id.settingsScrollView;
      ScrollView settingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = R.id.subscriptionStatus;
      TextView subscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionStatus == null) {
        break missingId;
      }

      id = R.id.subtitleRow;
      LinearLayout subtitleRow = ViewBindings.findChildViewById(rootView, id);
      if (subtitleRow == null) {
        break missingId;
      }

      id = R.id.termsRow;
      LinearLayout termsRow = ViewBindings.findChildViewById(rootView, id);
      if (termsRow == null) {
        break missingId;
      }

      id = R.id.textSizeLabel;
      TextView textSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textSizeLabel == null) {
        break missingId;
      }

      id = R.id.textSizeRow;
      LinearLayout textSizeRow = ViewBindings.findChildViewById(rootView, id);
      if (textSizeRow == null) {
        break missingId;
      }

      id = R.id.themeLabel;
      TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
      if (themeLabel == null) {
        break missingId;
      }

      id = R.id.themeRow;
      LinearLayout themeRow = ViewBindings.findChildViewById(rootView, id);
      if (themeRow == null) {
        break missingId;
      }

      id = R.id.upgradeFromSettingsBtn;
      Button upgradeFromSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (upgradeFromSettingsBtn == null) {
        break missingId;
      }

      id = R.id.websiteLabel;
      TextView websiteLabel = ViewBindings.findChildViewById(rootView, id);
      if (websiteLabel == null) {
        break missingId;
      }

      // The last lookup; passing it means every argument the constructor needs is non-null.
      id = R.id.websiteRow;
      LinearLayout websiteRow = ViewBindings.findChildViewById(rootView, id);
      if (websiteRow == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a missing child is reported before a
      // wrong root type, which would raise ClassCastException here.
      return new ActivitySettingsBinding((FrameLayout) rootView, aboutVersion, autoPlaySwitch,
          backBtn, changePasswordRow, changePictureBtn, contactUsRow, dataQualityLabel,
          dataQualityRow, dataSaverSwitch, disclaimerRow, fabWhatsApp, highContrastSwitch,
          liveMatchNotificationsSwitch, logoutBtn, privacyRow, profileAvatar, profileEmail,
          profileName, resendVerificationBtn, settingsScrollView, subscriptionStatus, subtitleRow,
          termsRow, textSizeLabel, textSizeRow, themeLabel, themeRow, upgradeFromSettingsBtn,
          websiteLabel, websiteRow);
    }
    // id still holds the value set just before the failed lookup, so this names the missing view,
    // e.g. "com.dalnelix.tv:id/backBtn" if backBtn were absent. getResourceName itself throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning, means no caller ever holds a binding with an unset
    // field; the resource name is appended to the fixed prefix with concat.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
