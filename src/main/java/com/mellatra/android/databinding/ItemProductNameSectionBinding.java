/*
 * Wraps the product-name item layout, a ConstraintLayout root with one TextView, so callers reach
 * the text through a field instead of repeated lookups. Either inflate overload builds the view
 * tree and hands the root to bind, which resolves the child or throws if it is absent.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemProductNameSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView productNameText;

  private ItemProductNameSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView productNameText) {
    this.rootView = rootView;
    this.productNameText = productNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductNameSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductNameSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from parent
    // without adding the view, and attaching is done separately below. So parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_product_name_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductNameSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.product_name_text;
      TextView productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }

      return new ItemProductNameSectionBinding((ConstraintLayout) rootView, productNameText);
    }
    // This line is reached only by breaking out of the labelled block, and id still holds the last
    // ID looked up. For example, a missing text view gives a message ending in
    // id/product_name_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
