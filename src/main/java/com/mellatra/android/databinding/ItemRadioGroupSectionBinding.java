/*
 * Binds the radio-group section layout: an option-type label, an error text, a focus target and
 * three option rows, each row wrapped in its own ItemRadioSelectionLayoutBinding. inflate builds
 * the view tree and delegates to bind, which looks up every required child in a fixed order and
 * constructs the binding only when all are present. The three nested bindings share their row
 * views with this binding, so changes through either reference touch the same widgets.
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

public final class ItemRadioGroupSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final View initialFocusView;

  @NonNull
  public final TextView optionType;

  @NonNull
  public final ItemRadioSelectionLayoutBinding radioOption1;

  @NonNull
  public final ItemRadioSelectionLayoutBinding radioOption2;

  @NonNull
  public final ItemRadioSelectionLayoutBinding radioOption3;

  private ItemRadioGroupSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorTextView, @NonNull View initialFocusView,
      @NonNull TextView optionType, @NonNull ItemRadioSelectionLayoutBinding radioOption1,
      @NonNull ItemRadioSelectionLayoutBinding radioOption2,
      @NonNull ItemRadioSelectionLayoutBinding radioOption3) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.initialFocusView = initialFocusView;
    this.optionType = optionType;
    this.radioOption1 = radioOption1;
    this.radioOption2 = radioOption2;
    this.radioOption3 = radioOption3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioGroupSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioGroupSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here and is attached explicitly afterward, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_radio_group_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioGroupSectionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is the single failure exit. Each lookup stores its ID in id before
    // searching, and any null result breaks out to the throw below with that ID.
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

      id = R.id.option_type;
      TextView optionType = ViewBindings.findChildViewById(rootView, id);
      if (optionType == null) {
        break missingId;
      }

      id = R.id.radio_option_1;
      View radioOption1 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption1 == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If the row lacks one of its own
      // children, that inner bind throws first and names the inner ID rather than one of this
      // layout's.
      ItemRadioSelectionLayoutBinding binding_radioOption1 = ItemRadioSelectionLayoutBinding.bind(radioOption1);

      id = R.id.radio_option_2;
      View radioOption2 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption2 == null) {
        break missingId;
      }
      ItemRadioSelectionLayoutBinding binding_radioOption2 = ItemRadioSelectionLayoutBinding.bind(radioOption2);

      id = R.id.radio_option_3;
      View radioOption3 = ViewBindings.findChildViewById(rootView, id);
      if (radioOption3 == null) {
        break missingId;
      }
      ItemRadioSelectionLayoutBinding binding_radioOption3 = ItemRadioSelectionLayoutBinding.bind(radioOption3);

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ItemRadioGroupSectionBinding((ConstraintLayout) rootView, errorTextView,
          initialFocusView, optionType, binding_radioOption1, binding_radioOption2,
          binding_radioOption3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
