/*
 * Gives typed access to the start-over sheet's views: a close button, a go-back link, a button to
 * begin a new order, and title and detail text. inflate builds the tree from the layout and passes
 * its root to bind. bind finds the five required children in order and throws naming the first one
 * it cannot find, so a binding is only built with every field set.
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

public final class FragmentStartOverBottomSheetBinding implements ViewBinding {
  /**
   * bind casts the given view to this type only after all five children are found, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final TextView goBackLink;

  @NonNull
  public final MaterialButton startANewOrderButton;

  @NonNull
  public final TextView startOverDetailTextView;

  @NonNull
  public final TextView startOverTitle;

  private FragmentStartOverBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeBottomSheetBtn, @NonNull TextView goBackLink,
      @NonNull MaterialButton startANewOrderButton, @NonNull TextView startOverDetailTextView,
      @NonNull TextView startOverTitle) {
    this.rootView = rootView;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.goBackLink = goBackLink;
    this.startANewOrderButton = startANewOrderButton;
    this.startOverDetailTextView = startOverDetailTextView;
    this.startOverTitle = startOverTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root, so the root's layout_
   * attributes from the layout file are dropped.
   */
  @NonNull
  public static FragmentStartOverBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so it can build the root's layout params; attaching is
   * done separately by addView, which needs parent non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentStartOverBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_start_over_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartOverBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.go_back_link;
      TextView goBackLink = ViewBindings.findChildViewById(rootView, id);
      if (goBackLink == null) {
        break missingId;
      }

      id = R.id.start_a_new_order_button;
      MaterialButton startANewOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (startANewOrderButton == null) {
        break missingId;
      }

      id = R.id.start_over_detail_text_view;
      TextView startOverDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (startOverDetailTextView == null) {
        break missingId;
      }

      id = R.id.start_over_title;
      TextView startOverTitle = ViewBindings.findChildViewById(rootView, id);
      if (startOverTitle == null) {
        break missingId;
      }

      return new FragmentStartOverBottomSheetBinding((ConstraintLayout) rootView,
          closeBottomSheetBtn, goBackLink, startANewOrderButton, startOverDetailTextView,
          startOverTitle);
    }
    // Example: with go_back_link absent, the block is left with id equal to R.id.go_back_link.
    // Later views such as start_over_title are never checked, so only that first missing view is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
