/*
 * Binds the custom-tip bottom sheet layout: a close button, a confirm button, a title, a tip text
 * field with its input layout, and a percentage label. All are direct lookups, with no included
 * layouts. inflate builds R.layout.fragment_custom_tipping_bottom_sheet and delegates to bind,
 * which checks each of the six ids in order. It either returns the populated binding or throws
 * naming the first absent id.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

public final class FragmentCustomTippingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final TextView customPickupTipAmountTitle;

  /**
   * Material text fields come as a pair: the TextInputLayout draws the hint and error state, and
   * the TextInputEditText holds the typed text. Both are looked up and exposed separately.
   */
  @NonNull
  public final TextInputEditText customTipEditText;

  @NonNull
  public final TextInputLayout customTipInputLayout;

  @NonNull
  public final TextView customTipPercentageTv;

  /**
   * Only bind calls this, after confirming that all six children exist and the root can be cast.
   */
  private FragmentCustomTippingBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeBottomSheetBtn, @NonNull MaterialButton confirmBtn,
      @NonNull TextView customPickupTipAmountTitle, @NonNull TextInputEditText customTipEditText,
      @NonNull TextInputLayout customTipInputLayout, @NonNull TextView customTipPercentageTv) {
    this.rootView = rootView;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.confirmBtn = confirmBtn;
    this.customPickupTipAmountTitle = customPickupTipAmountTitle;
    this.customTipEditText = customTipEditText;
    this.customTipInputLayout = customTipInputLayout;
    this.customTipPercentageTv = customTipPercentageTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomTippingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the bottom sheet root is returned unattached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomTippingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. The parent, if given, only shapes layout
    // params, and addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_tipping_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomTippingBottomSheetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Every id is assigned before its lookup, so a null result breaks out with id still naming
    // that view. For example, if close_bottom_sheet_btn and confirm_btn exist but
    // custom_pickup_tip_amount_title does not, the message names that title and the last three ids
    // are never checked.
    missingId: {
      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      MaterialButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.custom_pickup_tip_amount_title;
      TextView customPickupTipAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (customPickupTipAmountTitle == null) {
        break missingId;
      }

      id = R.id.custom_tip_edit_text;
      TextInputEditText customTipEditText = ViewBindings.findChildViewById(rootView, id);
      if (customTipEditText == null) {
        break missingId;
      }

      id = R.id.custom_tip_input_layout;
      TextInputLayout customTipInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customTipInputLayout == null) {
        break missingId;
      }

      id = R.id.custom_tip_percentage_tv;
      TextView customTipPercentageTv = ViewBindings.findChildViewById(rootView, id);
      if (customTipPercentageTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new FragmentCustomTippingBottomSheetBinding((ConstraintLayout) rootView,
          closeBottomSheetBtn, confirmBtn, customPickupTipAmountTitle, customTipEditText,
          customTipInputLayout, customTipPercentageTv);
    }
    // Only a break reaches this point. The numeric id is turned into its resource name so that the
    // NullPointerException message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
