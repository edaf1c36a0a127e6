/*
 * Binds the far_from_you_confirmation_layout, a ConstraintLayout holding three text views, an
 * ImageButton and a MaterialButton. inflate creates the layout, optionally adds it to a parent,
 * and delegates to bind, which locates the five children by id in a fixed order and only then
 * casts the root.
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

public final class FarFromYouConfirmationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseAnotherShack;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final TextView farFromYouLocationMessage;

  @NonNull
  public final TextView farFromYouLocationTitle;

  @NonNull
  public final MaterialButton pickUpFromHereBtn;

  private FarFromYouConfirmationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseAnotherShack, @NonNull ImageButton closeBottomSheetBtn,
      @NonNull TextView farFromYouLocationMessage, @NonNull TextView farFromYouLocationTitle,
      @NonNull MaterialButton pickUpFromHereBtn) {
    this.rootView = rootView;
    this.chooseAnotherShack = chooseAnotherShack;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.farFromYouLocationMessage = farFromYouLocationMessage;
    this.farFromYouLocationTitle = farFromYouLocationTitle;
    this.pickUpFromHereBtn = pickUpFromHereBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FarFromYouConfirmationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FarFromYouConfirmationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the view is not attached during inflation even when parent is
    // given; parent only shapes its layout params until addView runs.
    View root = inflater.inflate(R.layout.far_from_you_confirmation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FarFromYouConfirmationLayoutBinding bind(@NonNull View rootView) {
    // id is written before each lookup so that, if the labelled block is left early, it identifies
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.choose_another_shack;
      TextView chooseAnotherShack = ViewBindings.findChildViewById(rootView, id);
      if (chooseAnotherShack == null) {
        break missingId;
      }

      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.far_from_you_location_message;
      TextView farFromYouLocationMessage = ViewBindings.findChildViewById(rootView, id);
      if (farFromYouLocationMessage == null) {
        break missingId;
      }

      id = R.id.far_from_you_location_title;
      TextView farFromYouLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (farFromYouLocationTitle == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all five ids resolved, so the constructor
      // never receives a null child.
      id = R.id.pick_up_from_here_btn;
      MaterialButton pickUpFromHereBtn = ViewBindings.findChildViewById(rootView, id);
      if (pickUpFromHereBtn == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after the lookups, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new FarFromYouConfirmationLayoutBinding((ConstraintLayout) rootView,
          chooseAnotherShack, closeBottomSheetBtn, farFromYouLocationMessage, farFromYouLocationTitle,
          pickUpFromHereBtn);
    }
    // Turns the numeric id into its full resource name for the message; a missing close button,
    // for example, yields a name ending in close_bottom_sheet_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
