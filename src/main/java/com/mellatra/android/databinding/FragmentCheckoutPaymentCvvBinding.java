/*
 * Binds the views of the checkout CVV layout to typed fields. inflate inflates the layout and
 * passes its root to bind. bind looks up seven required child views by ID and wraps the spinner
 * view in its own SpinnerBinding. It throws if any view is absent, so a returned binding has every
 * field set.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

public final class FragmentCheckoutPaymentCvvBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed only through getRoot.
   */
  private final ConstraintLayout rootView;

  public final TextView checkoutCvvDetail;

  public final TextView checkoutCvvTitle;

  public final ImageButton closeBottomSheetBtn;

  public final TextInputEditText cvvEditText;

  public final TextInputLayout cvvEditTextLayout;

  /**
   * Nested binding for the spinner layout rather than a plain View; that layout's views are
   * reached through it.
   */
  public final SpinnerBinding spinnerLayout;

  public final MaterialButton startOrderButton;

  private FragmentCheckoutPaymentCvvBinding(ConstraintLayout rootView,
      TextView checkoutCvvDetail, TextView checkoutCvvTitle,
      ImageButton closeBottomSheetBtn, TextInputEditText cvvEditText,
      TextInputLayout cvvEditTextLayout, SpinnerBinding spinnerLayout,
      MaterialButton startOrderButton) {
    this.rootView = rootView;
    this.checkoutCvvDetail = checkoutCvvDetail;
    this.checkoutCvvTitle = checkoutCvvTitle;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.cvvEditText = cvvEditText;
    this.cvvEditTextLayout = cvvEditTextLayout;
    this.spinnerLayout = spinnerLayout;
    this.startOrderButton = startOrderButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCheckoutPaymentCvvBinding inflate(LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  public static FragmentCheckoutPaymentCvvBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent is given for layout parameters, but attachment is off so that inflate returns the
    // layout root itself, which bind needs. Attachment is then done by hand.
    View root = inflater.inflate(R.layout.fragment_checkout_payment_cvv, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCheckoutPaymentCvvBinding bind(View rootView) {
    // Holds the ID being checked, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.checkout_cvv_detail;
      TextView checkoutCvvDetail = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCvvDetail == null) {
        break missingId;
      }

      id = R.id.checkout_cvv_title;
      TextView checkoutCvvTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCvvTitle == null) {
        break missingId;
      }

      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.cvv_edit_text;
      TextInputEditText cvvEditText = ViewBindings.findChildViewById(rootView, id);
      if (cvvEditText == null) {
        break missingId;
      }

      id = R.id.cvv_edit_text_layout;
      TextInputLayout cvvEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvvEditTextLayout == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.start_order_button;
      MaterialButton startOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (startOrderButton == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other view passed to
      // bind fails with ClassCastException.
      return new FragmentCheckoutPaymentCvvBinding((ConstraintLayout) rootView, checkoutCvvDetail,
          checkoutCvvTitle, closeBottomSheetBtn, cvvEditText, cvvEditTextLayout,
          binding_spinnerLayout, startOrderButton);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name,
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
