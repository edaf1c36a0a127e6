/*
 * Binds the delivery order tracking layout, a ConstraintLayout root with toolbar views, close and
 * detail buttons, a logo, a WebView and three included sub-layouts, to typed fields. The inflate
 * overloads build the view tree from R.layout.fragment_delivery_order_tracking and hand its root
 * to bind. bind checks ten child ids in a fixed order. For each included layout, it finds the
 * container view and passes it to that layout's own binding class. The instance is built only
 * after every lookup and every nested bind succeeds.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentDeliveryOrderTrackingBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout. getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bellContainer;

  /**
   * This field and the other two included layouts are held as their own bindings rather than as
   * views. The views inside them are reached through those bindings' fields.
   */
  @NonNull
  public final BellNotificationItemBadgeBinding bellNotificationLayout;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton orderDetailButton;

  @NonNull
  public final OrderDetailsContentCardBinding orderDetailsContentCard;

  @NonNull
  public final ImageView mellaTraLogo;

  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final ConstraintLayout toolbarContents;

  /**
   * Typed as a plain View, so any view class under this id is accepted without a cast failure.
   */
  @NonNull
  public final View toolbarView;

  @NonNull
  public final WebView webView;

  /**
   * The constructor is private, so instances exist only after bind has found every view and built
   * every nested binding.
   */
  private FragmentDeliveryOrderTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bellContainer,
      @NonNull BellNotificationItemBadgeBinding bellNotificationLayout,
      @NonNull ImageButton closeButton, @NonNull MaterialButton orderDetailButton,
      @NonNull OrderDetailsContentCardBinding orderDetailsContentCard,
      @NonNull ImageView mellaTraLogo, @NonNull SpinnerBinding spinnerLayout,
      @NonNull ConstraintLayout toolbarContents, @NonNull View toolbarView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.bellContainer = bellContainer;
    this.bellNotificationLayout = bellNotificationLayout;
    this.closeButton = closeButton;
    this.orderDetailButton = orderDetailButton;
    this.orderDetailsContentCard = orderDetailsContentCard;
    this.mellaTraLogo = mellaTraLogo;
    this.spinnerLayout = spinnerLayout;
    this.toolbarContents = toolbarContents;
    this.toolbarView = toolbarView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryOrderTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, so bind receives the layout root rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_delivery_order_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryOrderTrackingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bell_container;
      ConstraintLayout bellContainer = ViewBindings.findChildViewById(rootView, id);
      if (bellContainer == null) {
        break missingId;
      }

      id = R.id.bell_notification_layout;
      // Found as a plain View and then handed to the included layout's own bind.
      View bellNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (bellNotificationLayout == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates straight out of this method, before the ids
      // after it are checked.
      BellNotificationItemBadgeBinding binding_bellNotificationLayout = BellNotificationItemBadgeBinding.bind(bellNotificationLayout);

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.order_detail_button;
      MaterialButton orderDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailButton == null) {
        break missingId;
      }

      id = R.id.order_details_content_card;
      View orderDetailsContentCard = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContentCard == null) {
        break missingId;
      }
      OrderDetailsContentCardBinding binding_orderDetailsContentCard = OrderDetailsContentCardBinding.bind(orderDetailsContentCard);

      id = R.id.shake_shack_logo;
      // The logo field is filled from a differently named layout id. Renaming the field alone does
      // not change which view it holds.
      ImageView mellaTraLogo = ViewBindings.findChildViewById(rootView, id);
      if (mellaTraLogo == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.toolbar_contents;
      ConstraintLayout toolbarContents = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContents == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type fails here
      // with a ClassCastException, after all lookups have succeeded.
      return new FragmentDeliveryOrderTrackingBinding((ConstraintLayout) rootView, bellContainer,
          binding_bellNotificationLayout, closeButton, orderDetailButton,
          binding_orderDetailsContentCard, mellaTraLogo, binding_spinnerLayout, toolbarContents,
          toolbarView, webView);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, if only the
    // WebView is missing, every earlier lookup and nested bind succeeds, and the message ends with
    // com.mellatra.android:id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
