/*
 * Binds the views of the triple_item_selection_group_layout resource: a left, a center and a right
 * item slot, each wrapping a nested TripleItemSelectionLayoutBinding, plus the option label, the
 * error text and an initial-focus view. Callers either inflate the layout through one of the
 * inflate overloads or pass an existing root view to bind. Both paths end in bind, which looks up
 * every required child by ID in a fixed order and hands the results to the private constructor.
 * The finished object only holds references to views that already exist.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class TripleItemSelectionGroupLayoutBinding implements ViewBinding {
  /**
   * Holds the same root view as the public rootView field, because bind passes the cast root for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout centerItemContainer;

  /**
   * Binding for the included item layout in the center slot, built from the view found under
   * center_item_selection_layout; the left and right fields follow the same pattern.
   */
  @NonNull
  public final TripleItemSelectionLayoutBinding centerItemSelectionLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final View initialFocusView;

  @NonNull
  public final ConstraintLayout itemsContainer;

  @NonNull
  public final ConstraintLayout leftItemContainer;

  @NonNull
  public final TripleItemSelectionLayoutBinding leftItemSelectionLayout;

  @NonNull
  public final TextView optionType;

  @NonNull
  public final ConstraintLayout rightItemContainer;

  @NonNull
  public final TripleItemSelectionLayoutBinding rightItemSelectionLayout;

  @NonNull
  public final ConstraintLayout rootView;

  private TripleItemSelectionGroupLayoutBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout centerItemContainer,
      @NonNull TripleItemSelectionLayoutBinding centerItemSelectionLayout,
      @NonNull TextView errorTextView, @NonNull View initialFocusView,
      @NonNull ConstraintLayout itemsContainer, @NonNull ConstraintLayout leftItemContainer,
      @NonNull TripleItemSelectionLayoutBinding leftItemSelectionLayout,
      @NonNull TextView optionType, @NonNull ConstraintLayout rightItemContainer,
      @NonNull TripleItemSelectionLayoutBinding rightItemSelectionLayout,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.centerItemContainer = centerItemContainer;
    this.centerItemSelectionLayout = centerItemSelectionLayout;
    this.errorTextView = errorTextView;
    this.initialFocusView = initialFocusView;
    this.itemsContainer = itemsContainer;
    this.leftItemContainer = leftItemContainer;
    this.leftItemSelectionLayout = leftItemSelectionLayout;
    this.optionType = optionType;
    this.rightItemContainer = rightItemContainer;
    this.rightItemSelectionLayout = rightItemSelectionLayout;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static TripleItemSelectionGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripleItemSelectionGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand afterwards; a parent, when given, still supplies
    // layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.triple_item_selection_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripleItemSelectionGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first missing view; a view that is present but of another type fails with
    // ClassCastException instead.
    missingId: {
      id = R.id.center_item_container;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      ConstraintLayout centerItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerItemContainer == null) {
        break missingId;
      }

      id = R.id.center_item_selection_layout;
      View centerItemSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerItemSelectionLayout == null) {
        break missingId;
      }
      // The nested layout is bound right away, so a view missing inside the center item throws
      // from that nested bind, naming the inner ID, before any later lookup here runs.
      TripleItemSelectionLayoutBinding binding_centerItemSelectionLayout = TripleItemSelectionLayoutBinding.bind(centerItemSelectionLayout);

      id = R.id.error_text_view;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.initial_focus_view;
      View initialFocusView = ViewBindings.findChildViewById(rootView, id);
      if (initialFocusView == null) {
        break missingId;
      }

      id = R.id.items_container;
      ConstraintLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.left_item_container;
      ConstraintLayout leftItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftItemContainer == null) {
        break missingId;
      }

      id = R.id.left_item_selection_layout;
      View leftItemSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftItemSelectionLayout == null) {
        break missingId;
      }
      TripleItemSelectionLayoutBinding binding_leftItemSelectionLayout = TripleItemSelectionLayoutBinding.bind(leftItemSelectionLayout);

      id = R.id.option_type;
      TextView optionType = ViewBindings.findChildViewById(rootView, id);
      if (optionType == null) {
        break missingId;
      }

      id = R.id.right_item_container;
      ConstraintLayout rightItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightItemContainer == null) {
        break missingId;
      }

      id = R.id.right_item_selection_layout;
      View rightItemSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightItemSelectionLayout == null) {
        break missingId;
      }
      TripleItemSelectionLayoutBinding binding_rightItemSelectionLayout = TripleItemSelectionLayoutBinding.bind(rightItemSelectionLayout);

      // Reached only after every lookup succeeded; a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than the missing-view message.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The root is passed twice, once for getRoot and once for the public rootView field, so both
      // refer to the same view.
      return new TripleItemSelectionGroupLayoutBinding((ConstraintLayout) rootView,
          centerItemContainer, binding_centerItemSelectionLayout, errorTextView, initialFocusView,
          itemsContainer, leftItemContainer, binding_leftItemSelectionLayout, optionType,
          rightItemContainer, binding_rightItemSelectionLayout, rootView_);
    }
    // Turns the numeric ID into its full resource name, such as
    // "com.mellatra.android:id/option_type", so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
