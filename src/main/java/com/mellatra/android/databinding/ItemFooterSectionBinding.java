/*
 * Exposes the views of one inflated footer layout as typed, non-null fields: an add-to-bag button
 * and its container, an animation view, a quantity picker, an error text and two total texts.
 * inflate builds the view tree from R.layout.item_footer_section and passes it to bind; callers
 * that already hold such a view can call bind directly. bind resolves every child by id in a fixed
 * order and constructs the object only when all of them are present.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.QuantityPickerComponent;

public final class ItemFooterSectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also published as itemFooterLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addToBagButton;

  @NonNull
  public final ConstraintLayout addToBagButtonContainer;

  @NonNull
  public final LottieAnimationView addToBagTextAnimationMediumView;

  @NonNull
  public final QuantityPickerComponent countView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ConstraintLayout itemFooterLayout;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView totalTitle;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   */
  private ItemFooterSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addToBagButton,
      @NonNull ConstraintLayout addToBagButtonContainer,
      @NonNull LottieAnimationView addToBagTextAnimationMediumView,
      @NonNull QuantityPickerComponent countView, @NonNull TextView errorTextView,
      @NonNull ConstraintLayout itemFooterLayout, @NonNull TextView totalText,
      @NonNull TextView totalTitle) {
    this.rootView = rootView;
    this.addToBagButton = addToBagButton;
    this.addToBagButtonContainer = addToBagButtonContainer;
    this.addToBagTextAnimationMediumView = addToBagTextAnimationMediumView;
    this.countView = countView;
    this.errorTextView = errorTextView;
    this.itemFooterLayout = itemFooterLayout;
    this.totalText = totalText;
    this.totalTitle = totalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout parameters from, so the root's
   * own layout attributes are not applied.
   */
  @NonNull
  public static ItemFooterSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets matching layout parameters;
   * attaching is left to addView. When attachToParent is true, parent must be non-null or addView
   * fails with a NullPointerException.
   */
  @NonNull
  public static ItemFooterSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_footer_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFooterSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The block always ends in a return, so a break is the only way to reach the throw after it.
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

      id = R.id.add_to_bag_text_animation_medium_view;
      LottieAnimationView addToBagTextAnimationMediumView = ViewBindings.findChildViewById(rootView, id);
      if (addToBagTextAnimationMediumView == null) {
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

      // This field is not looked up by id: it is rootView itself, cast, so it fails with
      // ClassCastException rather than the missing-view error if the root is not a
      // ConstraintLayout.
      ConstraintLayout itemFooterLayout = (ConstraintLayout) rootView;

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

      return new ItemFooterSectionBinding((ConstraintLayout) rootView, addToBagButton,
          addToBagButtonContainer, addToBagTextAnimationMediumView, countView, errorTextView,
          itemFooterLayout, totalText, totalTitle);
    }
    // id still holds the value assigned just before the failed lookup. For example, if
    // R.id.count_view is absent after the three earlier lookups succeed, its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
