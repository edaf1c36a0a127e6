/*
 * Gives typed access to a radio button component made of a RadioButton, two LottieAnimationViews
 * and a TextView. Unlike the other inflate methods here, the only inflate method requires a
 * parent: it inflates R.layout.radio_button_component straight into that parent and then binds the
 * parent itself. As a result, getRoot returns the caller's own ViewGroup rather than a new view,
 * and the four lookups search within that parent.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mellatra.android.R;

public final class RadioButtonComponentBinding implements ViewBinding {
  /**
   * This is declared as a plain View because the root is whatever parent the caller passed in, or
   * whatever view is given to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final LottieAnimationView radioButtonActiveAnim;

  @NonNull
  public final LottieAnimationView radioButtonDefaultAnim;

  @NonNull
  public final TextView radioButtonText;

  private RadioButtonComponentBinding(@NonNull View rootView, @NonNull RadioButton radioButton,
      @NonNull LottieAnimationView radioButtonActiveAnim,
      @NonNull LottieAnimationView radioButtonDefaultAnim, @NonNull TextView radioButtonText) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.radioButtonActiveAnim = radioButtonActiveAnim;
    this.radioButtonDefaultAnim = radioButtonDefaultAnim;
    this.radioButtonText = radioButtonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, since the inflated views must be attached to an
   * existing ViewGroup.
   */
  @NonNull
  public static RadioButtonComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check gives a NullPointerException labelled "parent" before the inflater is
    // called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. The return value is
    // therefore not needed, and bind receives the parent.
    inflater.inflate(R.layout.radio_button_component, parent);
    return bind(parent);
  }

  @NonNull
  public static RadioButtonComponentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four lookups run in order: the button, the active animation, the default animation,
      // then the text. The first one that returns null is the one reported.
      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_active_anim;
      LottieAnimationView radioButtonActiveAnim = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonActiveAnim == null) {
        break missingId;
      }

      id = R.id.radio_button_default_anim;
      LottieAnimationView radioButtonDefaultAnim = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonDefaultAnim == null) {
        break missingId;
      }

      id = R.id.radio_button_text;
      TextView radioButtonText = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonText == null) {
        break missingId;
      }

      // rootView is kept without a cast, so bind accepts any View that contains the four IDs.
      return new RadioButtonComponentBinding(rootView, radioButton, radioButtonActiveAnim,
          radioButtonDefaultAnim, radioButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
