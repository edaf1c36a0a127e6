/*
 * Gives typed access to the tray detail screen, rooted in a CoordinatorLayout. It holds a recycler
 * view, a CardView, an included top bar layout, a checkout button in a frame with a guideline, two
 * shadow views, an image view and two included spinner layouts. inflate builds the tree and passes
 * its root to bind. bind looks up each child in a fixed order and wraps the three included layouts
 * in their own nested bindings as it goes. The first child it cannot find stops the lookup and is
 * named in the exception.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentTrayDetailConcatBinding implements ViewBinding {
  /**
   * Same object as trayDetailCoordinatorLayout: bind stores the root in both fields, so they can
   * be used interchangeably.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * centerSpinnerLayout and spinnerLayout are different nested binding types, one built with
   * LoadingSpinnerBinding and one with SpinnerBinding.
   */
  @NonNull
  public final LoadingSpinnerBinding centerSpinnerLayout;

  @NonNull
  public final MaterialButton checkoutButton;

  @NonNull
  public final FrameLayout checkoutButtonLayout;

  @NonNull
  public final View shadow;

  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final Guideline startGuideLineForCheckout;

  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final CardView topBarContainer;

  /**
   * Holds the nested binding from the included top bar view, while topBarContainer is the CardView
   * found under its own ID.
   */
  @NonNull
  public final TopbarLayoutBinding topbarLayout;

  @NonNull
  public final CoordinatorLayout trayDetailCoordinatorLayout;

  @NonNull
  public final ConstraintLayout trayDetailLayout;

  @NonNull
  public final RecyclerView trayDetailRecyclerView;

  @NonNull
  public final ImageView zigzagAnimationView;

  private FragmentTrayDetailConcatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LoadingSpinnerBinding centerSpinnerLayout, @NonNull MaterialButton checkoutButton,
      @NonNull FrameLayout checkoutButtonLayout, @NonNull View shadow,
      @NonNull SpinnerBinding spinnerLayout, @NonNull Guideline startGuideLineForCheckout,
      @NonNull View toolbarShadow, @NonNull CardView topBarContainer,
      @NonNull TopbarLayoutBinding topbarLayout,
      @NonNull CoordinatorLayout trayDetailCoordinatorLayout,
      @NonNull ConstraintLayout trayDetailLayout, @NonNull RecyclerView trayDetailRecyclerView,
      @NonNull ImageView zigzagAnimationView) {
    this.rootView = rootView;
    this.centerSpinnerLayout = centerSpinnerLayout;
    this.checkoutButton = checkoutButton;
    this.checkoutButtonLayout = checkoutButtonLayout;
    this.shadow = shadow;
    this.spinnerLayout = spinnerLayout;
    this.startGuideLineForCheckout = startGuideLineForCheckout;
    this.toolbarShadow = toolbarShadow;
    this.topBarContainer = topBarContainer;
    this.topbarLayout = topbarLayout;
    this.trayDetailCoordinatorLayout = trayDetailCoordinatorLayout;
    this.trayDetailLayout = trayDetailLayout;
    this.trayDetailRecyclerView = trayDetailRecyclerView;
    this.zigzagAnimationView = zigzagAnimationView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrayDetailConcatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only for the root's layout params; attaching is done by
   * addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentTrayDetailConcatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tray_detail_concat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrayDetailConcatBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Looked up first, so an exception from LoadingSpinnerBinding.bind leaves this method before
      // any other child is checked.
      id = R.id.centerSpinnerLayout;
      View centerSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerSpinnerLayout == null) {
        break missingId;
      }
      LoadingSpinnerBinding binding_centerSpinnerLayout = LoadingSpinnerBinding.bind(centerSpinnerLayout);

      id = R.id.checkout_button;
      MaterialButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.checkout_button_layout;
      FrameLayout checkoutButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButtonLayout == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.start_guide_line_for_checkout;
      Guideline startGuideLineForCheckout = ViewBindings.findChildViewById(rootView, id);
      if (startGuideLineForCheckout == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.top_bar_container;
      CardView topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.topbar_layout;
      View topbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topbarLayout == null) {
        break missingId;
      }
      TopbarLayoutBinding binding_topbarLayout = TopbarLayoutBinding.bind(topbarLayout);

      // Not looked up: the field takes the root itself, so id stays at R.id.topbar_layout and no
      // missing-view error can name this field. A root that is not a CoordinatorLayout fails here
      // with ClassCastException, before the remaining children are looked up.
      CoordinatorLayout trayDetailCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.tray_detail_layout;
      ConstraintLayout trayDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (trayDetailLayout == null) {
        break missingId;
      }

      id = R.id.tray_detail_recycler_view;
      RecyclerView trayDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trayDetailRecyclerView == null) {
        break missingId;
      }

      // Last lookup; every child before it, including the three nested bindings, has already been
      // built when it runs.
      id = R.id.zigzagAnimationView;
      ImageView zigzagAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (zigzagAnimationView == null) {
        break missingId;
      }

      return new FragmentTrayDetailConcatBinding((CoordinatorLayout) rootView,
          binding_centerSpinnerLayout, checkoutButton, checkoutButtonLayout, shadow,
          binding_spinnerLayout, startGuideLineForCheckout, toolbarShadow, topBarContainer,
          binding_topbarLayout, trayDetailCoordinatorLayout, trayDetailLayout,
          trayDetailRecyclerView, zigzagAnimationView);
    }
    // Example: with checkout_button absent, the center spinner binding has already been built and
    // id holds R.id.checkout_button. The message then ends with a name of the form
    // package:id/checkout_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
