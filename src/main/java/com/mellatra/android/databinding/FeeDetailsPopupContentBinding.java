/*
 * Binds the fee_details_popup_content layout: a ConstraintLayout root containing description, note
 * and price text views, a guideline, a separator view and a nested ConstraintLayout. inflate
 * produces the view hierarchy and bind resolves the six children by id in a fixed order, stopping
 * at the first missing one with a NullPointerException that carries its resource name.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FeeDetailsPopupContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feeDescriptionTextView;

  /**
   * A Guideline is itself a view in the hierarchy, which is why it is found and held like the
   * other children.
   */
  @NonNull
  public final Guideline feeGuideline;

  @NonNull
  public final TextView noteFeeDetailsTextView;

  /**
   * Typed as plain View, so the lookup accepts any view class under this id.
   */
  @NonNull
  public final View orderFeeSeparator;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ConstraintLayout serviceConstraintLayout;

  private FeeDetailsPopupContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView feeDescriptionTextView, @NonNull Guideline feeGuideline,
      @NonNull TextView noteFeeDetailsTextView, @NonNull View orderFeeSeparator,
      @NonNull TextView priceTextView, @NonNull ConstraintLayout serviceConstraintLayout) {
    this.rootView = rootView;
    this.feeDescriptionTextView = feeDescriptionTextView;
    this.feeGuideline = feeGuideline;
    this.noteFeeDetailsTextView = noteFeeDetailsTextView;
    this.orderFeeSeparator = orderFeeSeparator;
    this.priceTextView = priceTextView;
    this.serviceConstraintLayout = serviceConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeeDetailsPopupContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeeDetailsPopupContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; addView below does that only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fee_details_popup_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeeDetailsPopupContentBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups share one id variable; each break leaves it set to the id just tried, so the
    // failure names exactly that view.
    missingId: {
      id = R.id.fee_description_text_view;
      TextView feeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (feeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.fee_guideline;
      Guideline feeGuideline = ViewBindings.findChildViewById(rootView, id);
      if (feeGuideline == null) {
        break missingId;
      }

      id = R.id.note_fee_details_text_view;
      TextView noteFeeDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noteFeeDetailsTextView == null) {
        break missingId;
      }

      id = R.id.order_fee_separator;
      View orderFeeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orderFeeSeparator == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.service_constraint_layout;
      // findChildViewById searches the root's children and their subtrees, not the root itself, so
      // this id must belong to a view inside the root.
      ConstraintLayout serviceConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceConstraintLayout == null) {
        break missingId;
      }

      // Cast after all six are found; a root of any other class throws ClassCastException.
      return new FeeDetailsPopupContentBinding((ConstraintLayout) rootView, feeDescriptionTextView,
          feeGuideline, noteFeeDetailsTextView, orderFeeSeparator, priceTextView,
          serviceConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
