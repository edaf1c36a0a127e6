/*
 * Binds a ConstraintLayout-rooted layout holding a courier fee description text view and a fee
 * text view. inflate creates the layout, optionally attaches it, and passes its root to bind. bind
 * requires both children and casts the root before building the binding.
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

public final class CourierFeeDetailsPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courierFeeDescriptionTextView;

  @NonNull
  public final TextView courierFees;

  private CourierFeeDetailsPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courierFeeDescriptionTextView, @NonNull TextView courierFees) {
    this.rootView = rootView;
    this.courierFeeDescriptionTextView = courierFeeDescriptionTextView;
    this.courierFees = courierFees;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no parent-derived layout params and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static CourierFeeDetailsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourierFeeDetailsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false means only layout params are taken from parent; attaching is left
    // to the explicit addView.
    View root = inflater.inflate(R.layout.courier_fee_details_popup, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both child ids must exist below rootView, and rootView must itself be a ConstraintLayout, or
   * bind throws NullPointerException or ClassCastException respectively.
   */
  @NonNull
  public static CourierFeeDetailsPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The description view is checked first. When both children are missing, the message names
      // courier_fee_description_text_view.
      id = R.id.courier_fee_description_text_view;
      TextView courierFeeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (courierFeeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.courier_fees;
      TextView courierFees = ViewBindings.findChildViewById(rootView, id);
      if (courierFees == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new CourierFeeDetailsPopupBinding((ConstraintLayout) rootView,
          courierFeeDescriptionTextView, courierFees);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
