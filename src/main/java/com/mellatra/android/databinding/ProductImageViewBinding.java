/*
 * Gives typed access to the product image layout. Both inflate methods build the view tree from
 * R.layout.product_image_view and pass its root to bind. bind finds the image and tag children and
 * returns a holder that keeps direct references to them, so callers can use productImageView and
 * productTag without searching the tree again. getRoot returns the top ConstraintLayout that the
 * caller places on screen.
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

public final class ProductImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final TextView productTag;

  /**
   * Private so that every instance comes from bind, which checks that both children exist before
   * calling it.
   */
  private ProductImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView productImageView, @NonNull TextView productTag) {
    this.rootView = rootView;
    this.productImageView = productImageView;
    this.productTag = productTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that the parent can shape the root's layout
    // parameters while the root stays unattached. Attaching is done only in the branch below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.product_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductImageViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps out of the labeled block to the one error path below. id holds the
    // ID being looked up at that moment, so if product_tag is absent the message names product_tag
    // and not the image.
    missingId: {
      id = R.id.product_image_view;
      ImageView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.product_tag;
      TextView productTag = ViewBindings.findChildViewById(rootView, id);
      if (productTag == null) {
        break missingId;
      }

      return new ProductImageViewBinding((ConstraintLayout) rootView, productImageView,
          productTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
