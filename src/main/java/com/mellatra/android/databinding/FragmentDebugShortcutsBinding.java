/*
 * Binds the debug shortcuts layout, whose LinearLayout root carries buttons, checkboxes, a radio
 * group and radio buttons, to one typed field per view. Both inflate overloads build the view tree
 * from R.layout.fragment_debug_shortcuts and pass its root to bind. bind looks up the thirteen
 * required children in a fixed order and builds the instance only if every lookup returns a view.
 * The first missing child stops the search, and bind reports it by resource name in a
 * NullPointerException.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.checkbox.CheckBoxComponent;

public final class FragmentDebugShortcutsBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout. getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton allLocationsButton;

  /**
   * This field and cbShowNewOffers are typed as the app's own CheckBoxComponent, not a platform
   * checkbox. If the layout puts a view of another class under either id, the assignment in bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final CheckBoxComponent cbSS2;

  @NonNull
  public final CheckBoxComponent cbShowNewOffers;

  @NonNull
  public final MaterialButton clearPendingOrdersButton;

  @NonNull
  public final MaterialButton getCorporateMenuButton;

  @NonNull
  public final MaterialButton getDemoVendorMenuButton;

  @NonNull
  public final RadioButton rbAuth0;

  @NonNull
  public final RadioButton rbFflag;

  @NonNull
  public final RadioButton rbForceAuth;

  @NonNull
  public final RadioButton rbSsma;

  @NonNull
  public final MaterialButton refreshTestButton;

  @NonNull
  public final RadioGroup rgDebugFeatureFlags;

  @NonNull
  public final MaterialCheckBox simulateShackClosedCheck;

  private FragmentDebugShortcutsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton allLocationsButton, @NonNull CheckBoxComponent cbSS2,
      @NonNull CheckBoxComponent cbShowNewOffers,
      @NonNull MaterialButton clearPendingOrdersButton,
      @NonNull MaterialButton getCorporateMenuButton,
      @NonNull MaterialButton getDemoVendorMenuButton, @NonNull RadioButton rbAuth0,
      @NonNull RadioButton rbFflag, @NonNull RadioButton rbForceAuth, @NonNull RadioButton rbSsma,
      @NonNull MaterialButton refreshTestButton, @NonNull RadioGroup rgDebugFeatureFlags,
      @NonNull MaterialCheckBox simulateShackClosedCheck) {
    this.rootView = rootView;
    this.allLocationsButton = allLocationsButton;
    this.cbSS2 = cbSS2;
    this.cbShowNewOffers = cbShowNewOffers;
    this.clearPendingOrdersButton = clearPendingOrdersButton;
    this.getCorporateMenuButton = getCorporateMenuButton;
    this.getDemoVendorMenuButton = getDemoVendorMenuButton;
    this.rbAuth0 = rbAuth0;
    this.rbFflag = rbFflag;
    this.rbForceAuth = rbForceAuth;
    this.rbSsma = rbSsma;
    this.refreshTestButton = refreshTestButton;
    this.rgDebugFeatureFlags = rgDebugFeatureFlags;
    this.simulateShackClosedCheck = simulateShackClosedCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attaching is wanted, the addView below does it,
    // so bind receives the layout root itself rather than the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.fragment_debug_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugShortcutsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends the search. For example, if both
      // rb_fflag and rb_ssma are absent, the error names rb_fflag, and the ids after it are never
      // checked.
      id = R.id.all_locations_button;
      MaterialButton allLocationsButton = ViewBindings.findChildViewById(rootView, id);
      if (allLocationsButton == null) {
        break missingId;
      }

      // The typed lookup casts whatever view carries this id to CheckBoxComponent. A mismatch
      // surfaces at this assignment rather than at first use.
      id = R.id.cb_SS2;
      CheckBoxComponent cbSS2 = ViewBindings.findChildViewById(rootView, id);
      if (cbSS2 == null) {
        break missingId;
      }

      id = R.id.cb_showNewOffers;
      CheckBoxComponent cbShowNewOffers = ViewBindings.findChildViewById(rootView, id);
      if (cbShowNewOffers == null) {
        break missingId;
      }

      id = R.id.clear_pending_orders_button;
      MaterialButton clearPendingOrdersButton = ViewBindings.findChildViewById(rootView, id);
      if (clearPendingOrdersButton == null) {
        break missingId;
      }

      id = R.id.get_corporate_menu_button;
      MaterialButton getCorporateMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (getCorporateMenuButton == null) {
        break missingId;
      }

      id = R.id.get_demo_vendor_menu_button;
      MaterialButton getDemoVendorMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (getDemoVendorMenuButton == null) {
        break missingId;
      }

      id = R.id.rb_auth0;
      RadioButton rbAuth0 = ViewBindings.findChildViewById(rootView, id);
      if (rbAuth0 == null) {
        break missingId;
      }

      id = R.id.rb_fflag;
      RadioButton rbFflag = ViewBindings.findChildViewById(rootView, id);
      if (rbFflag == null) {
        break missingId;
      }

      id = R.id.rb_forceAuth;
      RadioButton rbForceAuth = ViewBindings.findChildViewById(rootView, id);
      if (rbForceAuth == null) {
        break missingId;
      }

      id = R.id.rb_ssma;
      RadioButton rbSsma = ViewBindings.findChildViewById(rootView, id);
      if (rbSsma == null) {
        break missingId;
      }

      id = R.id.refresh_test_button;
      MaterialButton refreshTestButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshTestButton == null) {
        break missingId;
      }

      id = R.id.rg_debugFeatureFlags;
      RadioGroup rgDebugFeatureFlags = ViewBindings.findChildViewById(rootView, id);
      if (rgDebugFeatureFlags == null) {
        break missingId;
      }

      id = R.id.simulate_shack_closed_check;
      MaterialCheckBox simulateShackClosedCheck = ViewBindings.findChildViewById(rootView, id);
      if (simulateShackClosedCheck == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type fails here
      // with a ClassCastException, after all thirteen lookups have succeeded.
      return new FragmentDebugShortcutsBinding((LinearLayout) rootView, allLocationsButton, cbSS2,
          cbShowNewOffers, clearPendingOrdersButton, getCorporateMenuButton,
          getDemoVendorMenuButton, rbAuth0, rbFflag, rbForceAuth, rbSsma, refreshTestButton,
          rgDebugFeatureFlags, simulateShackClosedCheck);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, if only the
    // last view is missing, the message ends with
    // com.mellatra.android:id/simulate_shack_closed_check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
