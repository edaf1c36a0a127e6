/*
 * Binds the selection-group layout: an option-type label, an error text, a focus view and an items
 * container holding a left and a right container, each with a nested ItemSelectionLayoutBinding.
 * inflate builds the tree, and bind resolves eight children in a fixed order, wrapping the two
 * selection layouts as it finds them, then builds the binding. Both root and rootView refer to the
 * same ConstraintLayout, so either reaches the layout's top view.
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

public final class ItemSelectionGroupLayoutBinding implements ViewBinding {
  /**
   * Backs getRoot; it stays private while the public rootView field exposes the same object.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final View initialFocusView;

  @NonNull
  public final ConstraintLayout itemsContainer;

  @NonNull
  public final ConstraintLayout leftItemContainer;

  @NonNull
  public final ItemSelectionLayoutBinding leftItemSelectionLayout;

  @NonNull
  public final TextView optionType;

  @NonNull
  public final ConstraintLayout rightItemContainer;

  @NonNull
  public final ItemSelectionLayoutBinding rightItemSelectionLayout;

  @NonNull
  public final ConstraintLayout rootView;

  private ItemSelectionGroupLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull TextView errorTextView, @NonNull View initialFocusView,
      @NonNull ConstraintLayout itemsContainer,
      @NonNull ConstraintLayout leftItemContainer,
      @NonNull ItemSelectionLayoutBinding leftItemSelectionLayout,
      @NonNull TextView optionType, @NonNull ConstraintLayout rightItemContainer,
      @NonNull ItemSelectionLayoutBinding rightItemSelectionLayout,
      @NonNull ConstraintLayout rootView) {
    this.root = root;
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
    return root;
  }

  @NonNull
  public static ItemSelectionGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters only, and the explicit addView below attaches the view, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_selection_group_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionGroupLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so whichever find returns null leaves id
    // pointing at the missing view when the block is exited.
    missingId: {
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
      // Binding the left selection layout checks its own children at once. A missing child inside
      // it throws from ItemSelectionLayoutBinding.bind with that inner ID, before option_type and
      // the right side are examined.
      ItemSelectionLayoutBinding binding_leftItemSelectionLayout = ItemSelectionLayoutBinding.bind(leftItemSelectionLayout);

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
      ItemSelectionLayoutBinding binding_rightItemSelectionLayout = ItemSelectionLayoutBinding.bind(rightItemSelectionLayout);

      // The top view needs no lookup: casting it gives the value for the public rootView field,
      // identical to the private root.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      // Argument order follows the constructor's parameters: the first cast supplies root and
      // rootView1 supplies rootView.
      return new ItemSelectionGroupLayoutBinding((ConstraintLayout) rootView, errorTextView,
          initialFocusView, itemsContainer, leftItemContainer, binding_leftItemSelectionLayout,
          optionType, rightItemContainer, binding_rightItemSelectionLayout, rootView1);
    }
    // For example, if right_item_container is missing, every earlier lookup succeeded and the
    // message ends with id/right_item_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
