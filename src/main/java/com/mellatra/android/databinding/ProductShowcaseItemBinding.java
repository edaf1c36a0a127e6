/*
 * Gives typed access to a showcase item layout holding two texts and an image. inflate builds
 * R.layout.product_showcase_item and hands the root to bind. bind looks up curiosity, feature and
 * item_image in that order and returns a holder that exposes them directly. If any lookup fails,
 * construction stops with a NullPointerException that names the first missing ID.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ProductShowcaseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView curiosity;

  @NonNull
  public final TextView feature;

  @NonNull
  public final ImageView itemImage;

  /**
   * Private, so the three children are known to be present whenever an instance exists.
   */
  private ProductShowcaseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView curiosity, @NonNull TextView feature, @NonNull ImageView itemImage) {
    this.rootView = rootView;
    this.curiosity = curiosity;
    this.feature = feature;
    this.itemImage = itemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductShowcaseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductShowcaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. The branch below adds the root itself when
    // attachToParent is true, and a null parent then fails.
    View root = inflater.inflate(R.layout.product_showcase_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductShowcaseItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and stop at the first null. For example, if feature and
    // item_image are both absent, feature is the one reported, because item_image is never
    // searched for.
    missingId: {
      id = R.id.curiosity;
      TextView curiosity = ViewBindings.findChildViewById(rootView, id);
      if (curiosity == null) {
        break missingId;
      }

      id = R.id.feature;
      TextView feature = ViewBindings.findChildViewById(rootView, id);
      if (feature == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found.
      return new ProductShowcaseItemBinding((ConstraintLayout) rootView, curiosity, feature,
          itemImage);
    }
    // This is reached only through a break, so id is always assigned when it is read here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
