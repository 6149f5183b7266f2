/*
 * Holds typed references to the nine child views of the item_match_row layout, whose root is a
 * LinearLayout with two logos, two team names, three text lines and two buttons. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up every child by id and
 * either returns a filled binding or throws, naming the first id it could not find. Callers then
 * reach the row through getRoot and the public fields, which are set once in the constructor.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ItemMatchRowBinding implements ViewBinding {
  /**
   * The row's top-level view: the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView awayLogo;

  @NonNull
  public final TextView awayName;

  @NonNull
  public final ImageView homeLogo;

  @NonNull
  public final TextView homeName;

  @NonNull
  public final TextView matchSub;

  @NonNull
  public final TextView matchTime;

  @NonNull
  public final TextView matchTitle;

  @NonNull
  public final Button notifyBtn;

  @NonNull
  public final Button watchBtn;

  private ItemMatchRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView awayLogo,
      @NonNull TextView awayName, @NonNull ImageView homeLogo, @NonNull TextView homeName,
      @NonNull TextView matchSub, @NonNull TextView matchTime, @NonNull TextView matchTitle,
      @NonNull Button notifyBtn, @NonNull Button watchBtn) {
    this.rootView = rootView;
    this.awayLogo = awayLogo;
    this.awayName = awayName;
    this.homeLogo = homeLogo;
    this.homeName = homeName;
    this.matchSub = matchSub;
    this.matchTime = matchTime;
    this.matchTitle = matchTitle;
    this.notifyBtn = notifyBtn;
    this.watchBtn = watchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's layout_ attributes have nothing to be resolved
    // against and the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the result is the layout root itself and not the
    // parent; a given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_match_row, parent, false);
    // Attaching needs a non-null parent: with attachToParent true and parent null, addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The checks run in this fixed order, so when several views are absent the error names the
      // earliest one, for example awayLogo before awayName.
      id = R.id.awayLogo;
      ImageView awayLogo = ViewBindings.findChildViewById(rootView, id);
      if (awayLogo == null) {
        break missingId;
      }

      id = R.id.awayName;
      TextView awayName = ViewBindings.findChildViewById(rootView, id);
      if (awayName == null) {
        break missingId;
      }

      id = R.id.homeLogo;
      ImageView homeLogo = ViewBindings.findChildViewById(rootView, id);
      if (homeLogo == null) {
        break missingId;
      }

      id = R.id.homeName;
      TextView homeName = ViewBindings.findChildViewById(rootView, id);
      if (homeName == null) {
        break missingId;
      }

      id = R.id.matchSub;
      TextView matchSub = ViewBindings.findChildViewById(rootView, id);
      if (matchSub == null) {
        break missingId;
      }

      id = R.id.matchTime;
      TextView matchTime = ViewBindings.findChildViewById(rootView, id);
      if (matchTime == null) {
        break missingId;
      }

      id = R.id.matchTitle;
      TextView matchTitle = ViewBindings.findChildViewById(rootView, id);
      if (matchTitle == null) {
        break missingId;
      }

      id = R.id.notifyBtn;
      Button notifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (notifyBtn == null) {
        break missingId;
      }

      id = R.id.watchBtn;
      Button watchBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchBtn == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemMatchRowBinding((LinearLayout) rootView, awayLogo, awayName, homeLogo, homeName,
          matchSub, matchTime, matchTitle, notifyBtn, watchBtn);
    }
    // Turns the saved id into its full resource name, such as com.dalnelix.tv:id/matchTime, for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
