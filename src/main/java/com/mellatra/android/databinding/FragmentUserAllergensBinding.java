/*
 * Binds the user-allergens screen: a list, a save button, a title, and two included sub-layouts
 * that get bindings of their own. inflate creates the tree and passes its root to bind. bind looks
 * children up in a fixed order, wraps each included view in its nested binding as it goes, and
 * throws on the first id it cannot find. The root must be a CoordinatorLayout.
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

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentUserAllergensBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the nested binding for the included spinner, not the raw view; views inside the include
   * are reached through its fields.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final RecyclerView userAllergensRecyclerView;

  @NonNull
  public final MaterialButton userAllergensSaveButton;

  @NonNull
  public final TextView userAllergensTitle;

  private FragmentUserAllergensBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SpinnerBinding spinnerLayout, @NonNull ToolbarBinding toolbarContainer,
      @NonNull RecyclerView userAllergensRecyclerView,
      @NonNull MaterialButton userAllergensSaveButton, @NonNull TextView userAllergensTitle) {
    this.rootView = rootView;
    this.spinnerLayout = spinnerLayout;
    this.toolbarContainer = toolbarContainer;
    this.userAllergensRecyclerView = userAllergensRecyclerView;
    this.userAllergensSaveButton = userAllergensSaveButton;
    this.userAllergensTitle = userAllergensTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAllergensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAllergensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the new root is added to it separately below when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_user_allergens, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAllergensBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // The nested binding is built right away, before the next lookup. So if toolbar_container
      // later turns out missing, this SpinnerBinding has already been created and is then dropped
      // with the exception.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The raw toolbar view found above is not stored; only this wrapper reaches the constructor.
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      id = R.id.user_allergens_recycler_view;
      RecyclerView userAllergensRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userAllergensRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_allergens_save_button;
      MaterialButton userAllergensSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (userAllergensSaveButton == null) {
        break missingId;
      }

      id = R.id.user_allergens_title;
      TextView userAllergensTitle = ViewBindings.findChildViewById(rootView, id);
      if (userAllergensTitle == null) {
        break missingId;
      }

      // Casts the root to CoordinatorLayout, so a root of any other type throws ClassCastException
      // here.
      return new FragmentUserAllergensBinding((CoordinatorLayout) rootView,
          binding_spinnerLayout, binding_toolbarContainer, userAllergensRecyclerView,
          userAllergensSaveButton, userAllergensTitle);
    }
    // The id left by the last assignment before the break is resolved to a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
