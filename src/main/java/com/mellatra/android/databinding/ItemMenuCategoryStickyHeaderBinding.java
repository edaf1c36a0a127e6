/*
 * Binds the sticky category header layout, R.layout.item_menu_category_sticky_header, to typed
 * fields: a chevron image and its FrameLayout, a CardView, an inner ConstraintLayout and a title
 * text. inflate inflates the layout and delegates to bind, which can also be used on an existing
 * view. bind checks each child by id in field order and returns a binding only when all are found,
 * so no field is ever null.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemMenuCategoryStickyHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView stickyChevron;

  @NonNull
  public final FrameLayout stickyChevronLayout;

  /**
   * The outer root view itself, the same object as rootView, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout stickyHeaderAccessibilityRoot;

  @NonNull
  public final CardView stickyHeaderCard;

  /**
   * A separate ConstraintLayout located under the root by R.id.stickyHeaderRoot, distinct from the
   * outer root.
   */
  @NonNull
  public final ConstraintLayout stickyHeaderRoot;

  @NonNull
  public final TextView stickyTitle;

  private ItemMenuCategoryStickyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView stickyChevron, @NonNull FrameLayout stickyChevronLayout,
      @NonNull ConstraintLayout stickyHeaderAccessibilityRoot, @NonNull CardView stickyHeaderCard,
      @NonNull ConstraintLayout stickyHeaderRoot, @NonNull TextView stickyTitle) {
    this.rootView = rootView;
    this.stickyChevron = stickyChevron;
    this.stickyChevronLayout = stickyChevronLayout;
    this.stickyHeaderAccessibilityRoot = stickyHeaderAccessibilityRoot;
    this.stickyHeaderCard = stickyHeaderCard;
    this.stickyHeaderRoot = stickyHeaderRoot;
    this.stickyTitle = stickyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuCategoryStickyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the view is attached with
   * parent.addView.
   */
  @NonNull
  public static ItemMenuCategoryStickyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_category_sticky_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The outer root must be a ConstraintLayout, since it is cast twice; another root type raises
   * ClassCastException.
   */
  @NonNull
  public static ItemMenuCategoryStickyHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.stickyChevron;
      ImageView stickyChevron = ViewBindings.findChildViewById(rootView, id);
      if (stickyChevron == null) {
        break missingId;
      }

      id = R.id.stickyChevronLayout;
      FrameLayout stickyChevronLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickyChevronLayout == null) {
        break missingId;
      }

      // Taken from the root by a cast, so no id is checked and id keeps the value from the
      // previous lookup.
      ConstraintLayout stickyHeaderAccessibilityRoot = (ConstraintLayout) rootView;

      id = R.id.stickyHeaderCard;
      CardView stickyHeaderCard = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderCard == null) {
        break missingId;
      }

      id = R.id.stickyHeaderRoot;
      ConstraintLayout stickyHeaderRoot = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderRoot == null) {
        break missingId;
      }

      id = R.id.stickyTitle;
      TextView stickyTitle = ViewBindings.findChildViewById(rootView, id);
      if (stickyTitle == null) {
        break missingId;
      }

      return new ItemMenuCategoryStickyHeaderBinding((ConstraintLayout) rootView, stickyChevron,
          stickyChevronLayout, stickyHeaderAccessibilityRoot, stickyHeaderCard, stickyHeaderRoot,
          stickyTitle);
    }
    // The resource name of the last id tried ends up in the message; if only stickyTitle were
    // absent, the four earlier lookups pass and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
