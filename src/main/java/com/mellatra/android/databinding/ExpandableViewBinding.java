/*
 * Exposes the three child views of the expandable_view layout, whose root must be a
 * RelativeLayout. Both inflate overloads create the layout and pass the result to bind, which
 * finds the recycler view, the expand image and the item name by id in that order and throws on
 * the first one missing.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ExpandableViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView customizeRecyclerView;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final TextView itemName;

  private ExpandableViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView customizeRecyclerView, @NonNull ImageView expand,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.customizeRecyclerView = customizeRecyclerView;
    this.expand = expand;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandableViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, while attachment
    // happens separately below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.expandable_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandableViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so breaking out leaves id at the view that was
    // absent, for example item_name when only that one is missing.
    missingId: {
      id = R.id.customize_recycler_view;
      RecyclerView customizeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customizeRecyclerView == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all children are found, so a root of another
      // type fails with ClassCastException rather than the missing-view message.
      return new ExpandableViewBinding((RelativeLayout) rootView, customizeRecyclerView, expand,
          itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
