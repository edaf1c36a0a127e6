/*
 * Holds typed references to the views of the item_order_history layout. The inflate overloads
 * create the layout and pass its root to bind, which finds each required child by id in a fixed
 * order and builds the instance through the private constructor. The first missing child stops the
 * search and raises NullPointerException naming its id. The root view serves both as getRoot's
 * result and as the wholeLayout field.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

/**
 * Every public field is non-null once constructed, since bind calls the constructor only after all
 * seven child lookups succeed.
 */
public final class ItemOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deliveryMode;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemOrderDate;

  @NonNull
  public final ImageButton orderDetailsButton;

  @NonNull
  public final Button rateOrderCta;

  @NonNull
  public final TextView refundBufferBottom;

  @NonNull
  public final TextView refundBufferTop;

  /**
   * Same object as the root returned by getRoot, not a separately found child.
   */
  @NonNull
  public final ConstraintLayout wholeLayout;

  private ItemOrderHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView deliveryMode,
      @NonNull TextView itemName, @NonNull TextView itemOrderDate,
      @NonNull ImageButton orderDetailsButton, @NonNull Button rateOrderCta,
      @NonNull TextView refundBufferBottom, @NonNull TextView refundBufferTop,
      @NonNull ConstraintLayout wholeLayout) {
    this.rootView = rootView;
    this.deliveryMode = deliveryMode;
    this.itemName = itemName;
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
  public static ItemOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root and not the parent; the
    // parent is passed only so layout params are built for it.
    View root = inflater.inflate(R.layout.item_order_history, parent, false);
    // Requires a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search; a null result breaks to the exception below with id still
    // naming the view that failed. Example: if delivery_mode and item_name are found but
    // item_order_date is not, the later four lookups are skipped.
    missingId: {
      id = R.id.delivery_mode;
      TextView deliveryMode = ViewBindings.findChildViewById(rootView, id);
      if (deliveryMode == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_order_date;
      TextView itemOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (itemOrderDate == null) {
        break missingId;
      }

      id = R.id.order_details_button;
      ImageButton orderDetailsButton = ViewBindings.findChildViewById(rootView, id);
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

      // Throws ClassCastException if the passed root is not a ConstraintLayout.
      ConstraintLayout wholeLayout = (ConstraintLayout) rootView;

      return new ItemOrderHistoryBinding((ConstraintLayout) rootView, deliveryMode, itemName,
          itemOrderDate, orderDetailsButton, rateOrderCta, refundBufferBottom, refundBufferTop,
          wholeLayout);
    }
    // Converts the numeric id to a package:id/entry name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
