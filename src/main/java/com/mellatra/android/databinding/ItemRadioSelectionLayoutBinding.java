/*
 * Binds one radio option row: calorie, option and price texts plus a RadioButtonComponent inside a
 * ConstraintLayout. bind checks the four children in order and throws on the first one missing.
 * ItemRadioGroupSectionBinding calls it for each of its three rows, while the inflate overloads
 * build a standalone row.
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
import com.mellatra.android.view.widgets.RadioButtonComponent;

public final class ItemRadioSelectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calText;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RadioButtonComponent radioButton;

  /**
   * This is the same object as the root returned by getRoot, exposed under its layout name.
   */
  @NonNull
  public final ConstraintLayout radioSelectionLayout;

  private ItemRadioSelectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calText, @NonNull TextView optionText, @NonNull TextView priceText,
      @NonNull RadioButtonComponent radioButton,
      @NonNull ConstraintLayout radioSelectionLayout) {
    this.rootView = rootView;
    this.calText = calText;
    this.optionText = optionText;
    this.priceText = priceText;
    this.radioButton = radioButton;
    this.radioSelectionLayout = radioSelectionLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_radio_selection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioSelectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cal_text;
      TextView calText = ViewBindings.findChildViewById(rootView, id);
      if (calText == null) {
        break missingId;
      }

      id = R.id.option_text;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.radio_button;
      // findChildViewById is generic, so the result is typed to RadioButtonComponent by this
      // assignment. A view with this ID of another class would fail with ClassCastException rather
      // than the missing-view exception.
      RadioButtonComponent radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // No lookup is needed for this field because it is the root itself, so it can never trigger
      // the missing-view exit.
      ConstraintLayout radioSelectionLayout = (ConstraintLayout) rootView;

      return new ItemRadioSelectionLayoutBinding((ConstraintLayout) rootView, calText, optionText,
          priceText, radioButton, radioSelectionLayout);
    }
    // id holds whichever of the four lookups returned null; for example, if price_text is absent
    // the message ends with id/price_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
