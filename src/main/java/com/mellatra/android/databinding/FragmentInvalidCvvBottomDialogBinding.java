/*
 * Binds fragment_invalid_cvv_bottom_dialog, a small layout with a close button, two text views and
 * one button. Both inflate overloads build the tree and call bind. bind finds the four IDs in
 * order and builds the binding only when all exist. Otherwise it throws a NullPointerException
 * naming the first missing one.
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

public final class FragmentInvalidCvvBottomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same R.id.close_bottom_sheet_btn is used in FragmentGenericDialogBinding. IDs can repeat
   * across layouts because each bind searches only under its own root.
   */
  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final TextView invalidCvvErrorMessageTextView;

  @NonNull
  public final MaterialButton invalidCvvPositiveButton;

  @NonNull
  public final TextView invalidTitleTextView;

  private FragmentInvalidCvvBottomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeBottomSheetBtn,
      @NonNull TextView invalidCvvErrorMessageTextView,
      @NonNull MaterialButton invalidCvvPositiveButton,
      @NonNull TextView invalidTitleTextView) {
    this.rootView = rootView;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.invalidCvvErrorMessageTextView = invalidCvvErrorMessageTextView;
    this.invalidCvvPositiveButton = invalidCvvPositiveButton;
    this.invalidTitleTextView = invalidTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvalidCvvBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The two-argument-free overload passes a null parent and false, so the root gets no parent
   * layout params.
   */
  @NonNull
  public static FragmentInvalidCvvBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so root is always the layout's
    // ConstraintLayout that bind expects.
    View root = inflater.inflate(R.layout.fragment_invalid_cvv_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvalidCvvBottomDialogBinding bind(@NonNull View rootView) {
    // Always holds the latest looked-up ID, which is the one reported when a check breaks.
    int id;
    // Breaking here skips the constructor. The return inside runs only when all four views were
    // found.
    missingId: {
      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.invalid_cvv_error_message_text_view;
      TextView invalidCvvErrorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (invalidCvvErrorMessageTextView == null) {
        break missingId;
      }

      id = R.id.invalid_cvv_positive_button;
      MaterialButton invalidCvvPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (invalidCvvPositiveButton == null) {
        break missingId;
      }

      id = R.id.invalid_title_text_view;
      TextView invalidTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (invalidTitleTextView == null) {
        break missingId;
      }

      // The cast of rootView runs after the lookups, so a missing child is reported first even if
      // the root has the wrong type.
      return new FragmentInvalidCvvBottomDialogBinding((ConstraintLayout) rootView,
          closeBottomSheetBtn, invalidCvvErrorMessageTextView, invalidCvvPositiveButton,
          invalidTitleTextView);
    }
    // Example: without invalid_title_text_view, the first three lookups succeed, the fourth
    // breaks, and the message names invalid_title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
