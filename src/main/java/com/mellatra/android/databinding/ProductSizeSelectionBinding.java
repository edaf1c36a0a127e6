/*
 * Gives typed access to a size-choice row whose root is a RelativeLayout containing a LinearLayout
 * and two texts. The inflate methods create the tree from R.layout.product_size_selection and pass
 * it to bind. bind requires item_layout, item_name and price_and_calories in that order, then
 * builds a holder that also exposes the root as productSizeSelection. A missing child produces a
 * NullPointerException naming its ID.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ProductSizeSelectionBinding implements ViewBinding {
  /**
   * The getRoot override returns this as a RelativeLayout, so callers get the specific type
   * without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView priceAndCalories;

  /**
   * This is the same RelativeLayout as rootView. It is taken from the root in bind and exposed as
   * a public field.
   */
  @NonNull
  public final RelativeLayout productSizeSelection;

  private ProductSizeSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout itemLayout, @NonNull TextView itemName,
      @NonNull TextView priceAndCalories, @NonNull RelativeLayout productSizeSelection) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.itemName = itemName;
    this.priceAndCalories = priceAndCalories;
    this.productSizeSelection = productSizeSelection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductSizeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductSizeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the parent can only size the new root. The addView call below does
    // the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.product_size_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductSizeSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that the error path can name the specific view that is
    // missing.
    missingId: {
      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.price_and_calories;
      TextView priceAndCalories = ViewBindings.findChildViewById(rootView, id);
      if (priceAndCalories == null) {
        break missingId;
      }

      // The root is used as is for the row container. A root that is not a RelativeLayout throws
      // ClassCastException here, after all three lookups have passed.
      RelativeLayout productSizeSelection = (RelativeLayout) rootView;

      return new ProductSizeSelectionBinding((RelativeLayout) rootView, itemLayout, itemName,
          priceAndCalories, productSizeSelection);
    }
    // For example, an absent price_and_calories leaves id at R.id.price_and_calories, and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
