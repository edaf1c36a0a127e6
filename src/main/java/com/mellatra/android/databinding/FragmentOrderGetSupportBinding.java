/*
 * Holds typed references to the views of the fragment_order_get_support layout, whose root is a
 * RelativeLayout. An instance comes from inflate, which inflates the layout and passes its root to
 * bind, or from bind on a view that is already inflated. bind looks up each required child id in a
 * fixed order and wraps the toolbar container in its own ToolbarBinding. It stops at the first id
 * it cannot find. Every reference is final, so none of them changes after construction.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentOrderGetSupportBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached through getRoot, which returns it as a
   * RelativeLayout rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final TextView callSupportInfo;

  @NonNull
  public final RelativeLayout callSupportLayout;

  @NonNull
  public final TextView callSupportText;

  @NonNull
  public final TextView callYourDriver;

  @NonNull
  public final TextView callYourDriverInfo;

  @NonNull
  public final RelativeLayout callYourDriverLayout;

  @NonNull
  public final TextView driverNumber;

  @NonNull
  public final TextView getSupportInfoTitle;

  @NonNull
  public final MaterialButton moreSupportActionButton;

  @NonNull
  public final ImageView phoneCallIcon;

  /**
   * This is a binding for the included toolbar layout, not a View. The toolbar's children are
   * reached through this object's own fields.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final ImageView uberEatsIcon;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. Each argument is stored as given, with no copying.
   */
  private FragmentOrderGetSupportBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView callIcon, @NonNull TextView callSupportInfo,
      @NonNull RelativeLayout callSupportLayout, @NonNull TextView callSupportText,
      @NonNull TextView callYourDriver, @NonNull TextView callYourDriverInfo,
      @NonNull RelativeLayout callYourDriverLayout, @NonNull TextView driverNumber,
      @NonNull TextView getSupportInfoTitle, @NonNull MaterialButton moreSupportActionButton,
      @NonNull ImageView phoneCallIcon, @NonNull ToolbarBinding toolbarContainer,
      @NonNull ImageView uberEatsIcon) {
    this.rootView = rootView;
    this.callIcon = callIcon;
    this.callSupportInfo = callSupportInfo;
    this.callSupportLayout = callSupportLayout;
    this.callSupportText = callSupportText;
    this.callYourDriver = callYourDriver;
    this.callYourDriverInfo = callYourDriverInfo;
    this.callYourDriverLayout = callYourDriverLayout;
    this.driverNumber = driverNumber;
    this.getSupportInfoTitle = getSupportInfoTitle;
    this.moreSupportActionButton = moreSupportActionButton;
    this.phoneCallIcon = phoneCallIcon;
    this.toolbarContainer = toolbarContainer;
    this.uberEatsIcon = uberEatsIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * parameters from and the view is attached nowhere. The caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentOrderGetSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderGetSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent only lets the root's layout
    // parameters be built for that container. Attaching is done separately below, so root is
    // always the layout's own top view, never the parent.
    View root = inflater.inflate(R.layout.fragment_order_get_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderGetSupportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id in id before the lookup. A break out of this labeled block therefore
    // leaves id naming the first view that was not found. The String declared below reuses the
    // label's name, which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.call_icon;
      ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }

      id = R.id.call_support_info;
      TextView callSupportInfo = ViewBindings.findChildViewById(rootView, id);
      if (callSupportInfo == null) {
        break missingId;
      }

      id = R.id.call_support_layout;
      RelativeLayout callSupportLayout = ViewBindings.findChildViewById(rootView, id);
      if (callSupportLayout == null) {
        break missingId;
      }

      id = R.id.call_support_text;
      TextView callSupportText = ViewBindings.findChildViewById(rootView, id);
      if (callSupportText == null) {
        break missingId;
      }

      id = R.id.call_your_driver;
      TextView callYourDriver = ViewBindings.findChildViewById(rootView, id);
      if (callYourDriver == null) {
        break missingId;
      }

      id = R.id.call_your_driver_info;
      TextView callYourDriverInfo = ViewBindings.findChildViewById(rootView, id);
      if (callYourDriverInfo == null) {
        break missingId;
      }

      id = R.id.call_your_driver_layout;
      RelativeLayout callYourDriverLayout = ViewBindings.findChildViewById(rootView, id);
      if (callYourDriverLayout == null) {
        break missingId;
      }

      id = R.id.driver_number;
      TextView driverNumber = ViewBindings.findChildViewById(rootView, id);
      if (driverNumber == null) {
        break missingId;
      }

      id = R.id.get_support_info_title;
      TextView getSupportInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (getSupportInfoTitle == null) {
        break missingId;
      }

      id = R.id.more_support_action_button;
      MaterialButton moreSupportActionButton = ViewBindings.findChildViewById(rootView, id);
      if (moreSupportActionButton == null) {
        break missingId;
      }

      id = R.id.phone_call_icon;
      ImageView phoneCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The toolbar's own children are bound here. Anything ToolbarBinding.bind throws passes out
      // of this method uncaught, so the missing-id message below only ever names ids checked in
      // this method.
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      id = R.id.uber_eats_icon;
      ImageView uberEatsIcon = ViewBindings.findChildViewById(rootView, id);
      if (uberEatsIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a RelativeLayout. It
      // runs only after every lookup has succeeded.
      return new FragmentOrderGetSupportBinding((RelativeLayout) rootView, callIcon, callSupportInfo,
          callSupportLayout, callSupportText, callYourDriver, callYourDriverInfo,
          callYourDriverLayout, driverNumber, getSupportInfoTitle, moreSupportActionButton,
          phoneCallIcon, binding_toolbarContainer, uberEatsIcon);
    }
    // Example: if call_support_text is absent, id still holds R.id.call_support_text.
    // getResourceName turns it into a name of the form package:id/call_support_text, which ends
    // the exception message. Later ids such as driver_number are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
