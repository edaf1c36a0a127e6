/*
 * Gives typed access to the four TextViews of the order_product_item layout and its
 * ConstraintLayout root. The inflate overloads create the view tree and hand it to bind. bind
 * looks up the four ids in order and constructs an instance only if each one is found; otherwise
 * it throws, naming the first missing id.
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

public final class OrderProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orderProductDescription;

  @NonNull
  public final TextView orderProductPrice;

  @NonNull
  public final TextView orderProductQuantity;

  @NonNull
  public final TextView orderProductTitle;

  /**
   * Private so instances exist only after bind has found all four views.
   */
  private OrderProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderProductDescription, @NonNull TextView orderProductPrice,
      @NonNull TextView orderProductQuantity, @NonNull TextView orderProductTitle) {
    this.rootView = rootView;
    this.orderProductDescription = orderProductDescription;
    this.orderProductPrice = orderProductPrice;
    this.orderProductQuantity = orderProductQuantity;
    this.orderProductTitle = orderProductTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params; attaching happens through addView, which throws
   * NullPointerException if attachToParent is true and parent is null.
   */
  @NonNull
  public static OrderProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups search below the root, and the ConstraintLayout cast happens only at the end,
   * once all of them succeed.
   */
  @NonNull
  public static OrderProductItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // A failed lookup breaks to the throw after this block with id unchanged. Example: if
    // order_product_price is missing, the description lookup has already passed, the quantity and
    // title lookups never run, and the message names order_product_price.
    missingId: {
      id = R.id.order_product_description;
      TextView orderProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (orderProductDescription == null) {
        break missingId;
      }

      id = R.id.order_product_price;
      TextView orderProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderProductPrice == null) {
        break missingId;
      }

      id = R.id.order_product_quantity;
      TextView orderProductQuantity = ViewBindings.findChildViewById(rootView, id);
      if (orderProductQuantity == null) {
        break missingId;
      }

      id = R.id.order_product_title;
      TextView orderProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderProductTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, even though all
      // four children were found.
      return new OrderProductItemBinding((ConstraintLayout) rootView, orderProductDescription,
          orderProductPrice, orderProductQuantity, orderProductTitle);
    }
    // Only reached by a break; the numeric id becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
