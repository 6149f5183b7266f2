/*
 * Binds the item_search_result layout, a CardView with a single title text view. inflate inflates
 * the layout and passes the root to bind. bind has only one lookup, so any failure names
 * searchTitle.
 */
package com.dalnelix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnelix.tv.R;

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView searchTitle;

  private ItemSearchResultBinding(@NonNull CardView rootView, @NonNull TextView searchTitle) {
    this.rootView = rootView;
    this.searchTitle = searchTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflated card, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.searchTitle;
      TextView searchTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new ItemSearchResultBinding((CardView) rootView, searchTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
