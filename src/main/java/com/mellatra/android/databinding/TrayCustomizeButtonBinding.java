/*
 * Binds a layout that has no looked-up children: its root ConstraintLayout is the only view,
 * exposed both through getRoot and as trayCustomizeButton, which hold the same object.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mellatra.android.R;

public final class TrayCustomizeButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout trayCustomizeButton;

  private TrayCustomizeButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout trayCustomizeButton) {
    this.rootView = rootView;
    this.trayCustomizeButton = trayCustomizeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrayCustomizeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrayCustomizeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tray_customize_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrayCustomizeButtonBinding bind(@NonNull View rootView) {
    // This bind does no id lookups that could fail on a null root, so an explicit check is the
    // only thing that rejects one, with message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here; both fields then
    // receive this one reference.
    ConstraintLayout trayCustomizeButton = (ConstraintLayout) rootView;

    return new TrayCustomizeButtonBinding((ConstraintLayout) rootView, trayCustomizeButton);
  }
}
