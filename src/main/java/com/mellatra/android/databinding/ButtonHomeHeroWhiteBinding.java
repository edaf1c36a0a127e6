/*
 * Gives typed access to a layout whose root is a single MaterialButton, reachable both through
 * getRoot() and through featureButton. Creation always goes through bind: either directly or after
 * inflate creates the view. No child lookup is done, since the button is the whole layout.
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

public final class ButtonHomeHeroWhiteBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * The same object as rootView; bind hands the root view in for both fields.
   */
  @NonNull
  public final MaterialButton featureButton;

  private ButtonHomeHeroWhiteBinding(@NonNull MaterialButton rootView,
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
  public static ButtonHomeHeroWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonHomeHeroWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it; the false flag
    // leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.button_home_hero_white, parent, false);
    // When this flag is true, the parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonHomeHeroWhiteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException when the view handed to bind is not a MaterialButton.
    return new ButtonHomeHeroWhiteBinding((MaterialButton) rootView, (MaterialButton) rootView);
  }
}
