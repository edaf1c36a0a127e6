/*
 * Binds fragment_home, whose root holds a fragment container and a top bar. bind checks three IDs
 * in order, the last being an included layout wrapped in TopbarLayoutBinding. It builds the
 * binding only if all three exist, and otherwise throws a NullPointerException naming the first
 * missing ID. Both inflate overloads end in bind.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the host view. The fragments shown inside it are managed by a FragmentManager, not by
   * this binding.
   */
  @NonNull
  public final FragmentContainerView menuNavHostFragment;

  @NonNull
  public final ConstraintLayout topBarContainer;

  @NonNull
  public final TopbarLayoutBinding topbarLayout;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView menuNavHostFragment,
      @NonNull ConstraintLayout topBarContainer, @NonNull TopbarLayoutBinding topbarLayout) {
    this.rootView = rootView;
    this.menuNavHostFragment = menuNavHostFragment;
    this.topBarContainer = topBarContainer;
    this.topbarLayout = topbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching, so the returned root is the
    // layout's own ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor. id then still holds the lookup that
    // failed.
    missingId: {
      id = R.id.menu_nav_host_fragment;
      FragmentContainerView menuNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (menuNavHostFragment == null) {
        break missingId;
      }

      id = R.id.top_bar_container;
      ConstraintLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.topbar_layout;
      // The included layout's root is found by its include ID. It is wrapped by
      // TopbarLayoutBinding.bind only after this null check passes.
      View topbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topbarLayout == null) {
        break missingId;
      }
      TopbarLayoutBinding binding_topbarLayout = TopbarLayoutBinding.bind(topbarLayout);

      return new FragmentHomeBinding((ConstraintLayout) rootView, menuNavHostFragment,
          topBarContainer, binding_topbarLayout);
    }
    // Example: with no menu_nav_host_fragment, the first check breaks, and the message names
    // menu_nav_host_fragment even if the other two views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
