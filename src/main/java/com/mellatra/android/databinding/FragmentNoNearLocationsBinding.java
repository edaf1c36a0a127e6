/*
 * Binds the no-nearby-locations layout: three text views, a close ImageButton and a MaterialButton
 * under a ConstraintLayout root. inflate creates the tree and passes it to bind, which checks the
 * five children in declaration order and throws a NullPointerException naming the first one it
 * cannot find. Only a complete set reaches the private constructor.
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

/**
 * Each instance covers the one tree passed to bind; binding that tree again yields a second
 * instance holding the same view objects.
 */
public final class FragmentNoNearLocationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelOrderDetailTextView;

  @NonNull
  public final TextView cancelOrderTitle;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final TextView letsTryPickUp;

  @NonNull
  public final MaterialButton tryDifferentLocationButton;

  private FragmentNoNearLocationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelOrderDetailTextView, @NonNull TextView cancelOrderTitle,
      @NonNull ImageButton closeBottomSheetBtn, @NonNull TextView letsTryPickUp,
      @NonNull MaterialButton tryDifferentLocationButton) {
    this.rootView = rootView;
    this.cancelOrderDetailTextView = cancelOrderDetailTextView;
    this.cancelOrderTitle = cancelOrderTitle;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.letsTryPickUp = letsTryPickUp;
    this.tryDifferentLocationButton = tryDifferentLocationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoNearLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoNearLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the layout root itself is returned instead of the parent.
    View root = inflater.inflate(R.layout.fragment_no_near_locations, parent, false);
    // Attached by hand; with attachToParent true, a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoNearLocationsBinding bind(@NonNull View rootView) {
    int id;
    // Example: if lets_try_pick_up is absent but the first three views exist, the fourth check
    // breaks out with id set to R.id.lets_try_pick_up, the message names that ID, and
    // try_different_location_button is never looked up.
    missingId: {
      id = R.id.cancel_order_detail_text_view;
      TextView cancelOrderDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderDetailTextView == null) {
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

      id = R.id.lets_try_pick_up;
      TextView letsTryPickUp = ViewBindings.findChildViewById(rootView, id);
      if (letsTryPickUp == null) {
        break missingId;
      }

      id = R.id.try_different_location_button;
      MaterialButton tryDifferentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (tryDifferentLocationButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the unchecked cast assumes a ConstraintLayout
      // root and otherwise throws ClassCastException.
      return new FragmentNoNearLocationsBinding((ConstraintLayout) rootView,
          cancelOrderDetailTextView, cancelOrderTitle, closeBottomSheetBtn, letsTryPickUp,
          tryDifferentLocationButton);
    }
    // getResourceName turns the failing ID into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
