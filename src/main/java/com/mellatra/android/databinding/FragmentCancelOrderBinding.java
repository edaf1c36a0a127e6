/*
 * Gives typed, non-null references to the views of the cancel-order layout, rooted at a
 * ConstraintLayout, including a nested SpinnerBinding for the spinner subtree. Callers get an
 * instance from inflate or bind. inflate only creates the view tree and delegates, so bind is
 * where each required view is found and checked before the private constructor runs.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentCancelOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelOrderButton;

  @NonNull
  public final TextView cancelOrderDetailTextView;

  @NonNull
  public final TextView cancelOrderNevermindButton;

  @NonNull
  public final TextView cancelOrderTitle;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  /**
   * Built by SpinnerBinding.bind from the view under R.id.spinnerLayout, and only after that view
   * was found, so the nested binding never wraps a null view.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  private FragmentCancelOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelOrderButton, @NonNull TextView cancelOrderDetailTextView,
      @NonNull TextView cancelOrderNevermindButton, @NonNull TextView cancelOrderTitle,
      @NonNull ImageButton closeBottomSheetBtn, @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.cancelOrderButton = cancelOrderButton;
    this.cancelOrderDetailTextView = cancelOrderDetailTextView;
    this.cancelOrderNevermindButton = cancelOrderNevermindButton;
    this.cancelOrderTitle = cancelOrderTitle;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false yields a detached root with no parent layout params;
    // the caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind needs
    // to cast to ConstraintLayout. Attaching happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_cancel_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order and stop at the first failure. Example: if only spinnerLayout is
    // absent, all five earlier views are found, id ends as R.id.spinnerLayout, and the exception
    // names that resource.
    missingId: {
      id = R.id.cancel_order_button;
      MaterialButton cancelOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderButton == null) {
        break missingId;
      }

      id = R.id.cancel_order_detail_text_view;
      TextView cancelOrderDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderDetailTextView == null) {
        break missingId;
      }

      id = R.id.cancel_order_nevermind_button;
      TextView cancelOrderNevermindButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderNevermindButton == null) {
        break missingId;
      }

      id = R.id.cancel_order_title;
      TextView cancelOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderTitle == null) {
        break missingId;
      }

      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      // The cast assumes the layout's root is a ConstraintLayout; any other root throws
      // ClassCastException even though every child was found.
      return new FragmentCancelOrderBinding((ConstraintLayout) rootView, cancelOrderButton,
          cancelOrderDetailTextView, cancelOrderNevermindButton, cancelOrderTitle,
          closeBottomSheetBtn, binding_spinnerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
