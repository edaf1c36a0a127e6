/*
 * Gives typed access to a nutrition line layout with a key text and a value text, built from
 * R.layout.product_nutrition_parent_line_item. The inflate methods create the tree and pass it to
 * bind, which checks for both TextViews and then wraps them together with the root. The result is
 * a holder whose fields do not change, and it fails at once when the layout lacks a required ID.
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

public final class ProductNutritionParentLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nutritionKey;

  @NonNull
  public final TextView nutritionValue;

  /**
   * This refers to the same object as rootView. bind gets it by casting the root rather than by
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout productNutritionParentLineItem;

  private ProductNutritionParentLineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nutritionKey, @NonNull TextView nutritionValue,
      @NonNull ConstraintLayout productNutritionParentLineItem) {
    this.rootView = rootView;
    this.nutritionKey = nutritionKey;
    this.nutritionValue = nutritionValue;
    this.productNutritionParentLineItem = productNutritionParentLineItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductNutritionParentLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductNutritionParentLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters here but is not attached to. Attaching happens only in
    // the branch below.
    View root = inflater.inflate(R.layout.product_nutrition_parent_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductNutritionParentLineItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gathers the checks: each null result breaks to the shared error path,
    // where id names the lookup that failed.
    missingId: {
      id = R.id.nutritionKey;
      TextView nutritionKey = ViewBindings.findChildViewById(rootView, id);
      if (nutritionKey == null) {
        break missingId;
      }

      id = R.id.nutritionValue;
      TextView nutritionValue = ViewBindings.findChildViewById(rootView, id);
      if (nutritionValue == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported as a
      // NullPointerException before any ClassCastException for a root of the wrong type.
      ConstraintLayout productNutritionParentLineItem = (ConstraintLayout) rootView;

      return new ProductNutritionParentLineItemBinding((ConstraintLayout) rootView, nutritionKey,
          nutritionValue, productNutritionParentLineItem);
    }
    // getResourceName gives the ID's full resource name, so the message identifies the absent view
    // without a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
