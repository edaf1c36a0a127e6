/*
 * Gives typed, non-null references to the six views of the car-info dialog layout, rooted at a
 * ConstraintLayout, with no nested bindings. Both inflate overloads create the tree and pass it to
 * bind. bind must find every id before the private constructor is called, and a missing view
 * surfaces as a NullPointerException naming that view's resource.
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

import com.mellatra.android.R;

public final class FragmentCarInfoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so only View methods are available through it; the same holds for the
   * title divider.
   */
  @NonNull
  public final View carInfoDialogButtonsDivider;

  @NonNull
  public final TextView carInfoDialogCancel;

  @NonNull
  public final TextView carInfoDialogOk;

  @NonNull
  public final TextView carInfoDialogTitle;

  @NonNull
  public final View carInfoDialogTitleDivider;

  /**
   * Typed as LinearLayout: the view found under dynamic_radio_group must be one, since the
   * assignment in bind casts the lookup result to this type.
   */
  @NonNull
  public final LinearLayout dynamicRadioGroup;

  private FragmentCarInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View carInfoDialogButtonsDivider, @NonNull TextView carInfoDialogCancel,
      @NonNull TextView carInfoDialogOk, @NonNull TextView carInfoDialogTitle,
      @NonNull View carInfoDialogTitleDivider, @NonNull LinearLayout dynamicRadioGroup) {
    this.rootView = rootView;
    this.carInfoDialogButtonsDivider = carInfoDialogButtonsDivider;
    this.carInfoDialogCancel = carInfoDialogCancel;
    this.carInfoDialogOk = carInfoDialogOk;
    this.carInfoDialogTitle = carInfoDialogTitle;
    this.carInfoDialogTitleDivider = carInfoDialogTitleDivider;
    this.dynamicRadioGroup = dynamicRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached even when a parent is given, then added by hand if asked, so
    // the returned binding always wraps the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_car_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarInfoDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The six lookups follow declaration order, so the error reports only the earliest missing id.
    // Example: if both the ok and title views are absent, id stops at R.id.car_info_dialog_ok and
    // the title is never searched.
    missingId: {
      id = R.id.car_info_dialog_buttons_divider;
      View carInfoDialogButtonsDivider = ViewBindings.findChildViewById(rootView, id);
      if (carInfoDialogButtonsDivider == null) {
        break missingId;
      }

      id = R.id.car_info_dialog_cancel;
      TextView carInfoDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (carInfoDialogCancel == null) {
        break missingId;
      }

      id = R.id.car_info_dialog_ok;
      TextView carInfoDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (carInfoDialogOk == null) {
        break missingId;
      }

      id = R.id.car_info_dialog_title;
      TextView carInfoDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (carInfoDialogTitle == null) {
        break missingId;
      }

      id = R.id.car_info_dialog_title_divider;
      View carInfoDialogTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (carInfoDialogTitleDivider == null) {
        break missingId;
      }

      id = R.id.dynamic_radio_group;
      LinearLayout dynamicRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (dynamicRadioGroup == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the ConstraintLayout cast requires that
      // root type.
      return new FragmentCarInfoDialogBinding((ConstraintLayout) rootView,
          carInfoDialogButtonsDivider, carInfoDialogCancel, carInfoDialogOk, carInfoDialogTitle,
          carInfoDialogTitleDivider, dynamicRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
