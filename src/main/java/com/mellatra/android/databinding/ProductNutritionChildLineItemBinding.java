/*
 * Gives typed access to a nutrition line layout made of a key text and a value text. inflate
 * builds R.layout.product_nutrition_child_line_item, and bind gathers both TextViews together with
 * the root into one holder whose fields do not change. The root is cast only after both lookups
 * succeed, so a layout that lacks either ID fails with a NullPointerException that names that ID.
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

public final class ProductNutritionChildLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nutritionKey;

  @NonNull
  public final TextView nutritionValue;

  /**
   * This is the same object as rootView. bind takes it by casting the root, not by a lookup, and
   * the field exposes it publicly next to getRoot.
   */
  @NonNull
  public final ConstraintLayout productNutritionChildLineItem;

  private ProductNutritionChildLineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nutritionKey, @NonNull TextView nutritionValue,
      @NonNull ConstraintLayout productNutritionChildLineItem) {
    this.rootView = rootView;
    this.nutritionKey = nutritionKey;
    this.nutritionValue = nutritionValue;
    this.productNutritionChildLineItem = productNutritionChildLineItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductNutritionChildLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductNutritionChildLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that the parent only supplies layout parameters. Adding the view
    // happens below and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.product_nutrition_child_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductNutritionChildLineItemBinding bind(@NonNull View rootView) {
    int id;
    // The key is looked up before the value. The first lookup that returns null ends the block,
    // and the one after it is skipped.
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

      // The row container is the root itself, so no lookup can fail for it. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout productNutritionChildLineItem = (ConstraintLayout) rootView;

      return new ProductNutritionChildLineItemBinding((ConstraintLayout) rootView, nutritionKey,
          nutritionValue, productNutritionChildLineItem);
    }
    // id still holds the ID whose lookup returned null. For example, if only the value text is
    // absent it holds R.id.nutritionValue, and getResourceName turns that into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
