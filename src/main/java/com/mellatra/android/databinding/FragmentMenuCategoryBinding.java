/*
 * Binds the menu category layout, whose ConstraintLayout root holds a RecyclerView, an overlay
 * FrameLayout and a nested spinner binding. inflate creates the tree and passes it to bind, which
 * looks up each child in order and throws a NullPointerException naming the first ID it cannot
 * find.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentMenuCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final FrameLayout overlayHost;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SpinnerBinding spinnerLayout;

  private FragmentMenuCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView menuRecyclerView, @NonNull FrameLayout overlayHost,
      @NonNull ConstraintLayout rootContainer, @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.menuRecyclerView = menuRecyclerView;
    this.overlayHost = overlayHost;
    this.rootContainer = rootContainer;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root itself is returned; the manual addView below keeps
    // attachToParent working but needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early means the ID in id was not found; reaching the return means every
    // lookup succeeded.
    missingId: {
      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.overlayHost;
      FrameLayout overlayHost = ViewBindings.findChildViewById(rootView, id);
      if (overlayHost == null) {
        break missingId;
      }

      // Not looked up: rootContainer is the root itself, cast, so it and getRoot() are the same
      // object. findChildViewById searches only beneath the root, so a lookup could not return it.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      // Both casts of rootView assume a ConstraintLayout root; any other type throws
      // ClassCastException.
      return new FragmentMenuCategoryBinding((ConstraintLayout) rootView, menuRecyclerView,
          overlayHost, rootContainer, binding_spinnerLayout);
    }
    // Turns the last ID tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
