/*
 * Binds the promotions bottom dialog layout. inflate loads
 * R.layout.fragment_promotions_bottom_dialog and passes its root to bind, which finds the close
 * button, the inner constraint layout, the two promotion texts, the positive button and the title
 * view by id, then hands them to the private constructor. The binding has no nested bindings, and
 * bind throws if any of the six views is missing.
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

public final class FragmentPromotionsBottomDialogBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; a separate field from
   * promotionConstraintLayout, which bind gets by id lookup rather than from the root argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final ConstraintLayout promotionConstraintLayout;

  @NonNull
  public final TextView promotionText;

  /**
   * One of two title views: this one sits under R.id.promotion_title, and promotionsTitleTextView
   * sits under R.id.promotions_title_text_view; they are independent fields.
   */
  @NonNull
  public final TextView promotionTitle;

  @NonNull
  public final MaterialButton promotionsPositiveButton;

  @NonNull
  public final TextView promotionsTitleTextView;

  private FragmentPromotionsBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeBottomSheetBtn,
      @NonNull ConstraintLayout promotionConstraintLayout, @NonNull TextView promotionText,
      @NonNull TextView promotionTitle, @NonNull MaterialButton promotionsPositiveButton,
      @NonNull TextView promotionsTitleTextView) {
    this.rootView = rootView;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.promotionConstraintLayout = promotionConstraintLayout;
    this.promotionText = promotionText;
    this.promotionTitle = promotionTitle;
    this.promotionsPositiveButton = promotionsPositiveButton;
    this.promotionsTitleTextView = promotionsTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent; the root stays detached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentPromotionsBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionsBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; parent only supplies layout
    // params, and it must be non-null when attachToParent is true because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_promotions_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six views in declaration order, and the first missing one ends the search. For
   * example, if both close_bottom_sheet_btn and promotion_text are absent, only
   * close_bottom_sheet_btn is reported.
   */
  @NonNull
  public static FragmentPromotionsBottomDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.promotion_constraint_layout;
      ConstraintLayout promotionConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (promotionConstraintLayout == null) {
        break missingId;
      }

      id = R.id.promotion_text;
      TextView promotionText = ViewBindings.findChildViewById(rootView, id);
      if (promotionText == null) {
        break missingId;
      }

      id = R.id.promotion_title;
      TextView promotionTitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionTitle == null) {
        break missingId;
      }

      id = R.id.promotions_positive_button;
      MaterialButton promotionsPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (promotionsPositiveButton == null) {
        break missingId;
      }

      id = R.id.promotions_title_text_view;
      TextView promotionsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTitleTextView == null) {
        break missingId;
      }

      // The cast requires rootView to be the ConstraintLayout root of this layout; any other root
      // type throws ClassCastException.
      return new FragmentPromotionsBottomDialogBinding((ConstraintLayout) rootView,
          closeBottomSheetBtn, promotionConstraintLayout, promotionText, promotionTitle,
          promotionsPositiveButton, promotionsTitleTextView);
    }
    // Only reached through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
