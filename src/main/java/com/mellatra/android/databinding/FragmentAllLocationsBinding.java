/*
 * Gives typed, non-null references to the views of the all-locations screen, whose root is a
 * CoordinatorLayout. Both inflate overloads end in bind. bind looks up every required child by id
 * in a fixed order, wraps the spinner subtree in its own SpinnerBinding, and only then calls the
 * private constructor, so no instance exists with a missing view. All fields are final and set
 * once, so a binding always reflects the tree it was built from.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mellatra.android.R;

public final class FragmentAllLocationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final FloatingActionButton closeLocationButton;

  @NonNull
  public final RelativeLayout locationBottomSheet;

  @NonNull
  public final ViewPager2 locationViewPager;

  @NonNull
  public final FragmentContainerView mapFragment;

  /**
   * Stores a nested binding, not a raw view. bind builds it from the view found under
   * R.id.spinnerLayout, so the spinner's children are reached through this object.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View tabsUnderline;

  private FragmentAllLocationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton closeBottomSheetBtn,
      @NonNull FloatingActionButton closeLocationButton,
      @NonNull RelativeLayout locationBottomSheet, @NonNull ViewPager2 locationViewPager,
      @NonNull FragmentContainerView mapFragment, @NonNull SpinnerBinding spinnerLayout,
      @NonNull TabLayout tabs, @NonNull View tabsUnderline) {
    this.rootView = rootView;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.closeLocationButton = closeLocationButton;
    this.locationBottomSheet = locationBottomSheet;
    this.locationViewPager = locationViewPager;
    this.mapFragment = mapFragment;
    this.spinnerLayout = spinnerLayout;
    this.tabs = tabs;
    this.tabsUnderline = tabsUnderline;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create layout params for the root. Attaching is
    // always false here and, when requested, is done by addView below, so bind receives the
    // layout's own root. A true flag with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_all_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllLocationsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a failed check leaves id naming the view that
    // was not found. Example: with close_bottom_sheet_btn and close_location_button present but
    // location_bottom_sheet absent, the block exits with id equal to R.id.location_bottom_sheet,
    // and the five later views are never searched.
    missingId: {
      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.close_location_button;
      FloatingActionButton closeLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (closeLocationButton == null) {
        break missingId;
      }

      id = R.id.location_bottom_sheet;
      RelativeLayout locationBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (locationBottomSheet == null) {
        break missingId;
      }

      id = R.id.location_view_pager;
      ViewPager2 locationViewPager = ViewBindings.findChildViewById(rootView, id);
      if (locationViewPager == null) {
        break missingId;
      }

      id = R.id.map_fragment;
      FragmentContainerView mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_underline;
      View tabsUnderline = ViewBindings.findChildViewById(rootView, id);
      if (tabsUnderline == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast requires the inflated root to be a
      // CoordinatorLayout; any other root type throws ClassCastException here.
      return new FragmentAllLocationsBinding((CoordinatorLayout) rootView, closeBottomSheetBtn,
          closeLocationButton, locationBottomSheet, locationViewPager, mapFragment,
          binding_spinnerLayout, tabs, tabsUnderline);
    }
    // Turns the numeric id into its full resource name so the exception message names the missing
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
