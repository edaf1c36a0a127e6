/*
 * Binds the add-address button layout: a title text and a plus icon under a ConstraintLayout root
 * that is also exposed as wholeLayout. inflate builds the tree from button_add_address. bind
 * resolves the two children by id and returns a binding, or throws when either child is missing.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ButtonAddAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAddressButtonTitle;

  @NonNull
  public final ImageView addressPlusButton;

  @NonNull
  public final ConstraintLayout wholeLayout;

  private ButtonAddAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addAddressButtonTitle, @NonNull ImageView addressPlusButton,
      @NonNull ConstraintLayout wholeLayout) {
    this.rootView = rootView;
    this.addAddressButtonTitle = addAddressButtonTitle;
    this.addressPlusButton = addressPlusButton;
    this.wholeLayout = wholeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes layout parameters. The explicit addView
    // runs only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.button_add_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonAddAddressBinding bind(@NonNull View rootView) {
    int id;
    // The title is checked before the icon, so with both missing the exception names
    // add_address_button_title.
    missingId: {
      id = R.id.add_address_button_title;
      TextView addAddressButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButtonTitle == null) {
        break missingId;
      }

      id = R.id.address_plus_button;
      ImageView addressPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (addressPlusButton == null) {
        break missingId;
      }

      // wholeLayout and getRoot refer to the same root object. The cast runs only once both
      // children are found and throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout wholeLayout = (ConstraintLayout) rootView;

      return new ButtonAddAddressBinding((ConstraintLayout) rootView, addAddressButtonTitle,
          addressPlusButton, wholeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
