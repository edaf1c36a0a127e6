/*
 * Binds fragment_locations, holding a RecyclerView and an included spinner layout. bind looks up
 * both IDs in order, wraps the spinner's root in SpinnerBinding, and builds the binding. Otherwise
 * it throws a NullPointerException naming the missing ID. Both inflate overloads end in bind.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentLocationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Binding of the included layout, not a View; its inner views are reached through it.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  private FragmentLocationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root layout params. Attaching is done separately so that bind
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_locations, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // Only the include's root is found here. SpinnerBinding.bind maps its contents, and runs
      // only after this null check.
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      return new FragmentLocationsBinding((ConstraintLayout) rootView, recyclerView,
          binding_spinnerLayout);
    }
    // Example: if recycler_view is missing, the first check breaks and the spinner is never looked
    // up. The message names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
