/*
 * Binds the product-page footer layout, R.layout.item_footer_section_pdp, to typed fields: an
 * add-to-bag button and container, a quantity picker, an error text, a LinearLayout and two total
 * texts. Either inflate the layout, which then calls bind, or call bind on an existing view. bind
 * checks each required child by id in declaration order and throws on the first one that is
 * absent, so a returned binding never holds a null view.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.QuantityPickerComponent;

public final class ItemFooterSectionPdpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addToBagButton;

  @NonNull
  public final ConstraintLayout addToBagButtonContainer;

  @NonNull
  public final QuantityPickerComponent countView;

  @NonNull
  public final TextView errorTextView;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout itemFooterLayout;

  @NonNull
  public final LinearLayout llBottomView;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView totalTitle;

  private ItemFooterSectionPdpBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addToBagButton,
      @NonNull ConstraintLayout addToBagButtonContainer,
      @NonNull QuantityPickerComponent countView, @NonNull TextView errorTextView,
      @NonNull ConstraintLayout itemFooterLayout, @NonNull LinearLayout llBottomView,
      @NonNull TextView totalText, @NonNull TextView totalTitle) {
    this.rootView = rootView;
    this.addToBagButton = addToBagButton;
    this.addToBagButtonContainer = addToBagButtonContainer;
    this.countView = countView;
    this.errorTextView = errorTextView;
    this.itemFooterLayout = itemFooterLayout;
    this.llBottomView = llBottomView;
    this.totalText = totalText;
    this.totalTitle = totalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  /**
   * Returns a detached root; it is the caller's job to add it to a container.
   */
  @NonNull
  public static ItemFooterSectionPdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  /**
   * The inflater never attaches the view; addView does that afterwards only when attachToParent is
   * true, which requires a non-null parent.
   */
  @NonNull
  public static ItemFooterSectionPdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_footer_section_pdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  /**
   * rootView must be a ConstraintLayout, because it is cast both for itemFooterLayout and for the
   * stored root.
   */
  @NonNull
  public static ItemFooterSectionPdpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this block skips the constructor call and lands on the exception below.
    missingId: {
      id = R.id.add_to_bag_button;
      MaterialButton addToBagButton = ViewBindings.findChildViewById(rootView, id);
      if (addToBagButton == null) {
        break missingId;
      }

      id = R.id.add_to_bag_button_container;
      ConstraintLayout addToBagButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (addToBagButtonContainer == null) {
        break missingId;
      }

      id = R.id.count_view;
      QuantityPickerComponent countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // No id lookup happens here; the root view fills this field directly.
      ConstraintLayout itemFooterLayout = (ConstraintLayout) rootView;

      id = R.id.ll_bottom_view;
      LinearLayout llBottomView = ViewBindings.findChildViewById(rootView, id);
      if (llBottomView == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      return new ItemFooterSectionPdpBinding((ConstraintLayout) rootView, addToBagButton,
          addToBagButtonContainer, countView, errorTextView, itemFooterLayout, llBottomView,
          totalText, totalTitle);
    }
    // getResourceName turns the failing id into its full resource name. If only ll_bottom_view
    // were absent, the four lookups before it succeed and that name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
