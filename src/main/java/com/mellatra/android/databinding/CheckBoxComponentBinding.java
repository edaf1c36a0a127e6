/*
 * Binds a check-box component whose views are inflated straight into a parent supplied by the
 * caller: a MaterialCheckBox, two Lottie animation views, a ConstraintLayout and a text view.
 * inflate attaches the layout to that parent and then calls bind with the parent itself. The
 * parent therefore becomes the binding's root, and the five views are looked up beneath it. There
 * is no overload without a parent.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.mellatra.android.R;

public final class CheckBoxComponentBinding implements ViewBinding {
  /**
   * Holds whatever view bind received, which after inflate is the caller's parent, so it is typed
   * as a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final LottieAnimationView checkBoxOptInAnim;

  @NonNull
  public final LottieAnimationView checkBoxOptOutAnim;

  @NonNull
  public final ConstraintLayout checkBoxRoot;

  @NonNull
  public final TextView checkBoxText;

  private CheckBoxComponentBinding(@NonNull View rootView, @NonNull MaterialCheckBox checkBox,
      @NonNull LottieAnimationView checkBoxOptInAnim,
      @NonNull LottieAnimationView checkBoxOptOutAnim,
      @NonNull ConstraintLayout checkBoxRoot, @NonNull TextView checkBoxText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBoxOptInAnim = checkBoxOptInAnim;
    this.checkBoxOptOutAnim = checkBoxOptOutAnim;
    this.checkBoxRoot = checkBoxRoot;
    this.checkBoxText = checkBoxText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is both the attach target and the root given to bind, so it is checked before either
    // use.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Its return value is not kept,
    // because bind works from parent.
    inflater.inflate(R.layout.check_box_component, parent);
    return bind(parent);
  }

  /**
   * rootView is stored without a cast, so any View is accepted as root. It must still contain all
   * five ids below it.
   */
  @NonNull
  public static CheckBoxComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.check_box;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.check_box_opt_in_anim;
      LottieAnimationView checkBoxOptInAnim = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxOptInAnim == null) {
        break missingId;
      }

      id = R.id.check_box_opt_out_anim;
      LottieAnimationView checkBoxOptOutAnim = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxOptOutAnim == null) {
        break missingId;
      }

      // check_box_root is looked up among the descendants instead of being taken from rootView,
      // because rootView here is the outer container.
      id = R.id.check_box_root;
      ConstraintLayout checkBoxRoot = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRoot == null) {
        break missingId;
      }

      id = R.id.check_box_text;
      TextView checkBoxText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxText == null) {
        break missingId;
      }

      // Arguments follow the constructor order; the two Lottie views share a type, so swapping
      // them would compile but bind them the wrong way round.
      return new CheckBoxComponentBinding(rootView, checkBox, checkBoxOptInAnim, checkBoxOptOutAnim,
          checkBoxRoot, checkBoxText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
