/*
 * Holds typed references to the two text views of the item_order_review_info layout, found by bind
 * after inflate or on an existing root. A missing child raises NullPointerException naming its id.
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

public final class ItemOrderReviewInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orderReviewInfoItemDetail;

  @NonNull
  public final TextView orderReviewInfoItemTitle;

  private ItemOrderReviewInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView orderReviewInfoItemDetail, @NonNull TextView orderReviewInfoItemTitle) {
    this.rootView = rootView;
    this.orderReviewInfoItemDetail = orderReviewInfoItemDetail;
    this.orderReviewInfoItemTitle = orderReviewInfoItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderReviewInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderReviewInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; when attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_order_review_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderReviewInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so that, after a break, the exception names the view that was
    // not found. Example: if the detail view is missing, the title lookup never runs.
    missingId: {
      id = R.id.order_review_info_item_detail;
      TextView orderReviewInfoItemDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewInfoItemDetail == null) {
        break missingId;
      }

      id = R.id.order_review_info_item_title;
      TextView orderReviewInfoItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewInfoItemTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new ItemOrderReviewInfoBinding((ConstraintLayout) rootView, orderReviewInfoItemDetail,
          orderReviewInfoItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
