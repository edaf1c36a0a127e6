/*
 * Gives typed access to a clickable item row whose RelativeLayout root holds a name text and a
 * price text. inflate builds R.layout.single_click_item_view and passes the root to bind. bind
 * exposes the root as item and then requires the name and price children in that order. A missing
 * child produces a NullPointerException that names its ID.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class SingleClickItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This refers to the same RelativeLayout as rootView. bind casts the root to get it.
   */
  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  private SingleClickItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout item, @NonNull TextView name, @NonNull TextView price) {
    this.rootView = rootView;
    this.item = item;
    this.name = name;
    this.price = price;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleClickItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleClickItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters at this point. The view is added below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.single_click_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleClickItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast first, so the wrong root type fails with ClassCastException before either
      // lookup runs.
      RelativeLayout item = (RelativeLayout) rootView;

      // A null result here skips the price lookup entirely, and the message names name.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new SingleClickItemViewBinding((RelativeLayout) rootView, item, name, price);
    }
    // id is the ID of the failed lookup, either R.id.name or R.id.price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
