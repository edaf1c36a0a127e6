/*
 * Holds typed references to the five child views of the item_order_review_detail layout. The
 * inflate overloads create the layout and pass its root to bind, which finds each child by id in a
 * fixed order and builds the instance through the private constructor. The first missing child
 * stops the search and raises NullPointerException naming its id. Unlike the menu and history item
 * bindings, no field refers to the root itself; callers reach it only through getRoot.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.mellatra.android.R;

/**
 * All public fields are non-null once constructed, since bind reaches the constructor only after
 * every lookup succeeds.
 */
public final class ItemOrderReviewDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orderReviewItemDescription;

  @NonNull
  public final ShapeableImageView orderReviewItemImage;

  @NonNull
  public final TextView orderReviewItemPrice;

  @NonNull
  public final TextView orderReviewItemQuantity;

  @NonNull
  public final TextView orderReviewItemTitle;

  /**
   * Private so the only way to get an instance is through bind or inflate.
   */
  private ItemOrderReviewDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderReviewItemDescription,
      @NonNull ShapeableImageView orderReviewItemImage, @NonNull TextView orderReviewItemPrice,
      @NonNull TextView orderReviewItemQuantity, @NonNull TextView orderReviewItemTitle) {
    this.rootView = rootView;
    this.orderReviewItemDescription = orderReviewItemDescription;
    this.orderReviewItemImage = orderReviewItemImage;
    this.orderReviewItemPrice = orderReviewItemPrice;
    this.orderReviewItemQuantity = orderReviewItemQuantity;
    this.orderReviewItemTitle = orderReviewItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderReviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderReviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root, which bind needs; a
    // true attachToParent also requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_order_review_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderReviewDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching; the first null breaks out to the exception with id still
    // naming that view. Example: a missing order_review_item_price skips the quantity and title
    // lookups.
    missingId: {
      id = R.id.order_review_item_description;
      TextView orderReviewItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewItemDescription == null) {
        break missingId;
      }

      id = R.id.order_review_item_image;
      ShapeableImageView orderReviewItemImage = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewItemImage == null) {
        break missingId;
      }

      id = R.id.order_review_item_price;
      TextView orderReviewItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewItemPrice == null) {
        break missingId;
      }

      id = R.id.order_review_item_quantity;
      TextView orderReviewItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewItemQuantity == null) {
        break missingId;
      }

      id = R.id.order_review_item_title;
      TextView orderReviewItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewItemTitle == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if it is not a ConstraintLayout.
      return new ItemOrderReviewDetailBinding((ConstraintLayout) rootView,
          orderReviewItemDescription, orderReviewItemImage, orderReviewItemPrice,
          orderReviewItemQuantity, orderReviewItemTitle);
    }
    // getResourceName gives a package:id/entry name for the failed id, used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
