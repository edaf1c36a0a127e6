/*
 * Binds the update-payment layout: a button, its text, a close button and three Guideline helpers.
 * Either inflate method builds the tree and passes its root to bind. bind resolves each child by
 * id and returns a binding only when all six exist; otherwise it throws a NullPointerException
 * naming the first one absent. The caller then reads the public final fields or takes the root
 * from getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentUpdatePaymentSystemBinding implements ViewBinding {
  /**
   * The layout's root, exposed only through getRoot, typed as the ConstraintLayout that bind casts
   * it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final Guideline halfScreenVerticalGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final MaterialButton updatePaymentButton;

  @NonNull
  public final TextView updatePaymentText;

  /**
   * Reachable only from bind, which guarantees that no argument is null.
   */
  private FragmentUpdatePaymentSystemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull ImageButton closeBottomSheetBtn,
      @NonNull Guideline halfScreenVerticalGuideline, @NonNull Guideline topGuideline,
      @NonNull MaterialButton updatePaymentButton, @NonNull TextView updatePaymentText) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.halfScreenVerticalGuideline = halfScreenVerticalGuideline;
    this.topGuideline = topGuideline;
    this.updatePaymentButton = updatePaymentButton;
    this.updatePaymentText = updatePaymentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePaymentSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the root carries no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePaymentSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching waits for the check below, so bind
    // always receives the new root itself.
    View root = inflater.inflate(R.layout.fragment_update_payment_system, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePaymentSystemBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id still set.
    int id;
    // Guidelines are required exactly like visible widgets. A layout without top_guideline fails
    // at that step, even though a guideline draws nothing. If every check passes, id ends holding
    // update_payment_text's id, and it is unused.
    missingId: {
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.half_screen_vertical_guideline;
      Guideline halfScreenVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (halfScreenVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.update_payment_button;
      MaterialButton updatePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (updatePaymentButton == null) {
        break missingId;
      }

      id = R.id.update_payment_text;
      TextView updatePaymentText = ViewBindings.findChildViewById(rootView, id);
      if (updatePaymentText == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout. This can only
      // happen after all six lookups succeed.
      return new FragmentUpdatePaymentSystemBinding((ConstraintLayout) rootView, bottomGuideline,
          closeBottomSheetBtn, halfScreenVerticalGuideline, topGuideline, updatePaymentButton,
          updatePaymentText);
    }
    // Reached only by a break, so id names the single child that was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
