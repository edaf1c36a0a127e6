/*
 * Exposes the main screen layout, which has a drawer at its root, as typed fields. inflate creates
 * the tree from activity_main and calls bind, which checks nine child ids in a fixed order. Plain
 * views are kept as found, while the three included layouts for loading, the main menu and the
 * spinner are wrapped by their own binding classes' bind. The root doubles as drawerLayout, so
 * getRoot and that field return the same object. Any missing required child aborts with a
 * NullPointerException naming its id.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.mellatra.android.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ComposeView bottomBarCompose;

  @NonNull
  public final MaterialCardView cancelledCardView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutLoadingBinding loadingView;

  @NonNull
  public final CoordinatorLayout mainCoordinatorLayout;

  @NonNull
  public final MenuMainBinding mainMenu;

  @NonNull
  public final FragmentContainerView mainNavHostFragment;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final View shadow;

  @NonNull
  public final SpinnerBinding spinnerLayout;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ComposeView bottomBarCompose,
      @NonNull MaterialCardView cancelledCardView, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutLoadingBinding loadingView,
      @NonNull CoordinatorLayout mainCoordinatorLayout, @NonNull MenuMainBinding mainMenu,
      @NonNull FragmentContainerView mainNavHostFragment, @NonNull NavigationView navView,
      @NonNull View shadow, @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.bottomBarCompose = bottomBarCompose;
    this.cancelledCardView = cancelledCardView;
    this.drawerLayout = drawerLayout;
    this.loadingView = loadingView;
    this.mainCoordinatorLayout = mainCoordinatorLayout;
    this.mainMenu = mainMenu;
    this.mainNavHostFragment = mainNavHostFragment;
    this.navView = navView;
    this.shadow = shadow;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attachment happens through addView when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it at the first absent view in this
    // order. For example, if both cancelled_card_view and shadow were missing, the message would
    // name cancelled_card_view.
    missingId: {
      id = R.id.bottomBarCompose;
      ComposeView bottomBarCompose = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarCompose == null) {
        break missingId;
      }

      id = R.id.cancelled_card_view;
      MaterialCardView cancelledCardView = ViewBindings.findChildViewById(rootView, id);
      if (cancelledCardView == null) {
        break missingId;
      }

      // The drawer needs no lookup because it is the root view itself. The cast throws
      // ClassCastException if the layout's root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.loading_view;
      // Found as a plain View and then bound through LayoutLoadingBinding. Any exception that
      // class's bind raises propagates unchanged, not through this block's message.
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingView = LayoutLoadingBinding.bind(loadingView);

      id = R.id.main_coordinator_layout;
      CoordinatorLayout mainCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.main_menu;
      // Follows the same pattern as loading_view: the included menu layout is located here, and
      // its inner views are resolved by MenuMainBinding.
      View mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }
      MenuMainBinding binding_mainMenu = MenuMainBinding.bind(mainMenu);

      id = R.id.main_nav_host_fragment;
      FragmentContainerView mainNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (mainNavHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // The spinner include is the last lookup, and construction happens only after it succeeds,
      // so this method never returns a partly bound object.
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      // Arguments follow the constructor's order, with the three wrapped bindings in place of
      // their raw views.
      return new ActivityMainBinding((DrawerLayout) rootView, bottomBarCompose, cancelledCardView,
          drawerLayout, binding_loadingView, mainCoordinatorLayout, binding_mainMenu,
          mainNavHostFragment, navView, shadow, binding_spinnerLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
