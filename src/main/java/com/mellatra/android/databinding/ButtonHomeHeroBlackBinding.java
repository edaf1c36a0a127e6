/*
 * Gives typed access to a layout whose root is itself a MaterialButton. The same button object is
 * exposed twice, as getRoot() and as featureButton. Both inflate overloads end in bind, which only
 * checks for null and casts, so it looks up no child views.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class ButtonHomeHeroBlackBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * Refers to the same object as rootView, because bind passes the one root view for both
   * constructor arguments.
   */
  @NonNull
  public final MaterialButton featureButton;

  private ButtonHomeHeroBlackBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton featureButton) {
    this.rootView = rootView;
    this.featureButton = featureButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonHomeHeroBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonHomeHeroBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching. Attachment happens only on request, and a true flag needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.button_home_hero_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonHomeHeroBlackBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialButton fails here with ClassCastException.
    return new ButtonHomeHeroBlackBinding((MaterialButton) rootView, (MaterialButton) rootView);
  }
}
