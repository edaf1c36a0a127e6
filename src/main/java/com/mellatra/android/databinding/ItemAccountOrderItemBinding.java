/*
 * Binds one row of an account order list: order date, delivery mode, a details icon, a rate
 * button, two refund text views and a separator. inflate builds the row and passes its root to
 * bind, which checks seven children in order and throws on the first missing one. The root is
 * stored twice, as rootView and as wholeLayout. This lets callers reach it under either name.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemAccountOrderItemBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot, and the same object as wholeLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View, so bind's lookup accepts any view class for bottom_separator.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final TextView deliveryMode;

  @NonNull
  public final TextView itemOrderDate;

  /**
   * Despite its name this is an ImageView, not a Button; only rateOrderCta is a Button.
   */
  @NonNull
  public final ImageView orderDetailsButton;

  @NonNull
  public final Button rateOrderCta;

  @NonNull
  public final TextView refundBufferBottom;

  @NonNull
  public final TextView refundBufferTop;

  /**
   * Assigned from the root itself in bind, never looked up, so it cannot cause a missing-id
   * failure.
   */
  @NonNull
  public final ConstraintLayout wholeLayout;

  private ItemAccountOrderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSeparator, @NonNull TextView deliveryMode, @NonNull TextView itemOrderDate,
      @NonNull ImageView orderDetailsButton, @NonNull Button rateOrderCta,
      @NonNull TextView refundBufferBottom, @NonNull TextView refundBufferTop,
      @NonNull ConstraintLayout wholeLayout) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.deliveryMode = deliveryMode;
    this.itemOrderDate = itemOrderDate;
    this.orderDetailsButton = orderDetailsButton;
    this.rateOrderCta = rateOrderCta;
    this.refundBufferBottom = refundBufferBottom;
    this.refundBufferTop = refundBufferTop;
    this.wholeLayout = wholeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params. This matters for list rows that
    // are later attached by the list itself rather than here.
    View root = inflater.inflate(R.layout.item_account_order_item, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountOrderItemBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id still set.
    int id;
    // If refund_buffer_top and refund_buffer_bottom are both missing, bottom is checked first, so
    // the message names refund_buffer_bottom.
    missingId: {
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.delivery_mode;
      TextView deliveryMode = ViewBindings.findChildViewById(rootView, id);
      if (deliveryMode == null) {
        break missingId;
      }

      id = R.id.item_order_date;
      TextView itemOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderDate == null) {
        break missingId;
      }

      id = R.id.order_details_button;
      ImageView orderDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsButton == null) {
        break missingId;
      }

      id = R.id.rate_order_cta;
      Button rateOrderCta = ViewBindings.findChildViewById(rootView, id);
      if (rateOrderCta == null) {
        break missingId;
      }

      id = R.id.refund_buffer_bottom;
      TextView refundBufferBottom = ViewBindings.findChildViewById(rootView, id);
      if (refundBufferBottom == null) {
        break missingId;
      }

      id = R.id.refund_buffer_top;
      TextView refundBufferTop = ViewBindings.findChildViewById(rootView, id);
      if (refundBufferTop == null) {
        break missingId;
      }

      // Runs only after all seven lookups pass. A root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-id exception.
      ConstraintLayout wholeLayout = (ConstraintLayout) rootView;

      // The same root object fills both the first and last parameters.
      return new ItemAccountOrderItemBinding((ConstraintLayout) rootView, bottomSeparator,
          deliveryMode, itemOrderDate, orderDetailsButton, rateOrderCta, refundBufferBottom,
          refundBufferTop, wholeLayout);
    }
    // The id still holds the child that failed, so its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
