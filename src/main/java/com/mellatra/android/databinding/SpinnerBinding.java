/*
 * Gives typed access to a layout whose root is itself a FloatingActionButton. The inflate methods
 * build R.layout.spinner and pass it to bind. bind performs no child lookups: it checks for null
 * and casts the root. RecyclerListBinding also reuses bind to wrap a spinner found inside its own
 * layout.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellatra.android.R;

public final class SpinnerBinding implements ViewBinding {
  @NonNull
  private final FloatingActionButton rootView;

  /**
   * This is the same button as rootView, exposed as a field so callers do not need getRoot.
   */
  @NonNull
  public final FloatingActionButton spinner;

  private SpinnerBinding(@NonNull FloatingActionButton rootView,
      @NonNull FloatingActionButton spinner) {
    this.rootView = rootView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false here, so the parent only supplies layout parameters until the branch below
    // adds the button.
    View root = inflater.inflate(R.layout.spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only case checked here, and it throws a
    // NullPointerException labelled "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FloatingActionButton throws ClassCastException here.
    FloatingActionButton spinner = (FloatingActionButton) rootView;

    return new SpinnerBinding((FloatingActionButton) rootView, spinner);
  }
}
