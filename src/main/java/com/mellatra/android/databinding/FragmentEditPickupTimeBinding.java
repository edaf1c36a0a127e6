/*
 * Binds the fragment_edit_pickup_time layout, whose root is a ConstraintLayout, to twelve typed
 * public fields plus getRoot. inflate produces the tree and hands it to bind, which resolves the
 * ids in a fixed order, stops at the first one absent and throws a NullPointerException naming it
 * by resource name. Two fields are not plain lookups: editPickupTimeLayout is the root itself, and
 * spinnerLayout wraps the included spinner view in its own SpinnerBinding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentEditPickupTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButtonBottomSheet;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final TextView deliveryTimeTitle;

  /**
   * Filled by bind with the root view, so it is the same object getRoot returns; it is never
   * searched for by id.
   */
  @NonNull
  public final ConstraintLayout editPickupTimeLayout;

  @NonNull
  public final NestedScrollView editPickupTimeNestedScrollView;

  @NonNull
  public final ConstraintLayout editPickupTimeTimeConstraintLayout;

  /**
   * Typed only as View, so callers get no widget-specific methods from it; any View subclass under
   * loading_View satisfies bind.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView shackIsClosed;

  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final Guideline updateButtonGuideline;

  /**
   * Typed MaterialButton, so the view under update_text_view must be a MaterialButton or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton updateTextView;

  private FragmentEditPickupTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButtonBottomSheet,
      @NonNull ImageButton closeBottomSheetBtn, @NonNull TextView deliveryTimeTitle,
      @NonNull ConstraintLayout editPickupTimeLayout,
      @NonNull NestedScrollView editPickupTimeNestedScrollView,
      @NonNull ConstraintLayout editPickupTimeTimeConstraintLayout, @NonNull View loadingView,
      @NonNull RecyclerView recyclerView, @NonNull TextView shackIsClosed,
      @NonNull SpinnerBinding spinnerLayout, @NonNull Guideline updateButtonGuideline,
      @NonNull MaterialButton updateTextView) {
    this.rootView = rootView;
    this.backButtonBottomSheet = backButtonBottomSheet;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.deliveryTimeTitle = deliveryTimeTitle;
    this.editPickupTimeLayout = editPickupTimeLayout;
    this.editPickupTimeNestedScrollView = editPickupTimeNestedScrollView;
    this.editPickupTimeTimeConstraintLayout = editPickupTimeTimeConstraintLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.shackIsClosed = shackIsClosed;
    this.spinnerLayout = spinnerLayout;
    this.updateButtonGuideline = updateButtonGuideline;
    this.updateTextView = updateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPickupTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPickupTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below adds the root once, and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_pickup_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root from any source; the root must be a ConstraintLayout for both casts below to
   * succeed.
   */
  @NonNull
  public static FragmentEditPickupTimeBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.back_button_bottom_sheet;
      MaterialButton backButtonBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (backButtonBottomSheet == null) {
        break missingId;
      }

      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.delivery_time_title;
      TextView deliveryTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTimeTitle == null) {
        break missingId;
      }

      // Unlike the lookups around it, this step sets no id and cannot fail, because the root is
      // used directly.
      ConstraintLayout editPickupTimeLayout = (ConstraintLayout) rootView;

      id = R.id.edit_pickup_time_nested_scroll_view;
      NestedScrollView editPickupTimeNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (editPickupTimeNestedScrollView == null) {
        break missingId;
      }

      id = R.id.edit_pickup_time_time_constraint_layout;
      ConstraintLayout editPickupTimeTimeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPickupTimeTimeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.loading_View;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shack_is_closed;
      TextView shackIsClosed = ViewBindings.findChildViewById(rootView, id);
      if (shackIsClosed == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // The spinner's inner views are resolved by SpinnerBinding.bind, so here the include only
      // has to exist.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.update_button_guideline;
      Guideline updateButtonGuideline = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonGuideline == null) {
        break missingId;
      }

      id = R.id.update_text_view;
      MaterialButton updateTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateTextView == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameters; the two MaterialButtons and two
      // TextViews share types, so a swap would compile and bind the wrong views.
      return new FragmentEditPickupTimeBinding((ConstraintLayout) rootView, backButtonBottomSheet,
          closeBottomSheetBtn, deliveryTimeTitle, editPickupTimeLayout,
          editPickupTimeNestedScrollView, editPickupTimeTimeConstraintLayout, loadingView,
          recyclerView, shackIsClosed, binding_spinnerLayout, updateButtonGuideline,
          updateTextView);
    }
    // For example, a layout without shack_is_closed leaves id at R.id.shack_is_closed, and the
    // exception text ends with its resource name, of the form package:id/shack_is_closed; the
    // views after it in the order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
