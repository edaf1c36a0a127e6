/*
 * Wraps the login screen layout so its views are reachable as typed fields. inflate builds the
 * view tree from activity_login and passes it to bind. bind looks up the scroll container and the
 * navigation host fragment by id and treats the root itself as the parent coordinator. It throws
 * if either child is absent. getRoot returns the same object that loginParentContainer holds.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final FragmentContainerView loginNavHostFragment;

  @NonNull
  public final CoordinatorLayout loginParentContainer;

  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView container, @NonNull FragmentContainerView loginNavHostFragment,
      @NonNull CoordinatorLayout loginParentContainer) {
    this.rootView = rootView;
    this.container = container;
    this.loginNavHostFragment = loginNavHostFragment;
    this.loginParentContainer = loginParentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout parameters; the view
    // is added by hand below. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before testing, so breaking out of this labelled block leaves id at the
    // first missing view. The code after the block turns that id into a resource name for the
    // exception message. If the root is not a CoordinatorLayout, the casts throw
    // ClassCastException instead.
    missingId: {
      id = R.id.container;
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.login_nav_host_fragment;
      FragmentContainerView loginNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (loginNavHostFragment == null) {
        break missingId;
      }

      CoordinatorLayout loginParentContainer = (CoordinatorLayout) rootView;

      return new ActivityLoginBinding((CoordinatorLayout) rootView, container,
          loginNavHostFragment, loginParentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
