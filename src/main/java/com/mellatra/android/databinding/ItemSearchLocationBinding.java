/*
 * Binds a search-location list item: a LinearLayout root holding a title and a subtitle TextView.
 * inflate produces the view and bind resolves both texts, throwing if either is absent, so a
 * returned binding always has all fields set.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemSearchLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root LinearLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutItemSearchLocation;

  @NonNull
  public final TextView searchLocationSubTitle;

  @NonNull
  public final TextView searchLocationTitle;

  private ItemSearchLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutItemSearchLocation,
      @NonNull TextView searchLocationSubTitle, @NonNull TextView searchLocationTitle) {
    this.rootView = rootView;
    this.layoutItemSearchLocation = layoutItemSearchLocation;
    this.searchLocationSubTitle = searchLocationSubTitle;
    this.searchLocationTitle = searchLocationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This field is taken by casting rather than by lookup, so it happens before any ID check. A
      // root of another type throws ClassCastException before the missing-view path is reachable.
      LinearLayout layoutItemSearchLocation = (LinearLayout) rootView;

      id = R.id.search_location_sub_title;
      // The subtitle is resolved before the title, so when both are missing the error names the
      // subtitle ID, because the first failure exits.
      TextView searchLocationSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationSubTitle == null) {
        break missingId;
      }

      id = R.id.search_location_title;
      TextView searchLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationTitle == null) {
        break missingId;
      }

      return new ItemSearchLocationBinding((LinearLayout) rootView, layoutItemSearchLocation,
          searchLocationSubTitle, searchLocationTitle);
    }
    // Converts the numeric ID back to its resource name so the message reads as a layout ID rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
