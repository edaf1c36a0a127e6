/*
 * Binds the pickup type selection layout: a title, a subtitle, a RecyclerView and the included
 * spinner and toolbar, all under a CoordinatorLayout root. inflate creates the root and hands it
 * to bind. bind resolves the five ids in order and wraps both includes in nested bindings,
 * returning an instance only when none is missing. The two includes are resolved last.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

/**
 * This class has no setters and no mutable state; every reference is fixed once bind returns.
 */
public final class FragmentPickupTypeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView pickupTypeRecyclerView;

  @NonNull
  public final TextView pickupTypeSubTitleTextView;

  @NonNull
  public final TextView pickupTypeTitleTextView;

  /**
   * This field holds the binding of the included spinner layout, built from the include root found
   * under the spinnerLayout id.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  /**
   * The constructor is private, so bind, which rejects null lookups, is the only caller.
   */
  private FragmentPickupTypeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView pickupTypeRecyclerView, @NonNull TextView pickupTypeSubTitleTextView,
      @NonNull TextView pickupTypeTitleTextView, @NonNull SpinnerBinding spinnerLayout,
      @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.pickupTypeRecyclerView = pickupTypeRecyclerView;
    this.pickupTypeSubTitleTextView = pickupTypeSubTitleTextView;
    this.pickupTypeTitleTextView = pickupTypeTitleTextView;
    this.spinnerLayout = spinnerLayout;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickupTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickupTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params only; attaching happens below so it can be
    // controlled by the flag, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pickup_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickupTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids mix cases, such as recyclerView and subTitle, so an error message repeats that
      // spelling exactly, for example ":id/pickup_type_subTitle_textView".
      id = R.id.pickup_type_recyclerView;
      RecyclerView pickupTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pickupTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.pickup_type_subTitle_textView;
      TextView pickupTypeSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupTypeSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.pickup_type_title_textView;
      TextView pickupTypeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupTypeTitleTextView == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // The null check above ensures SpinnerBinding.bind is handed an existing view.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // The cast requires the inflated root to be a CoordinatorLayout, matching getRoot's return
      // type.
      return new FragmentPickupTypeBinding((CoordinatorLayout) rootView, pickupTypeRecyclerView,
          pickupTypeSubTitleTextView, pickupTypeTitleTextView, binding_spinnerLayout,
          binding_toolbarContainer);
    }
    // This is reached only through a break. id names the first unresolved view, so a layout that
    // lacks both the title and the toolbar reports only the title.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
