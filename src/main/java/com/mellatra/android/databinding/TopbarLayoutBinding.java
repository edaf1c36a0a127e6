/*
 * Binds the top bar layout, a ConstraintLayout root, to one holder of final fields. The holder
 * covers twenty-five children: an app bar, containers, guidelines, image and text views, a button,
 * and four included sub-layouts. Both inflate overloads end in bind, which resolves every child by
 * id in a fixed order. When a child is absent, bind stops and throws a NullPointerException naming
 * the first one. Included sub-layouts are found as plain views and then passed to their own
 * binding classes' bind. This holder therefore exposes those four as nested bindings, not as raw
 * views.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class TopbarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout bagContainer;

  /**
   * Built by passing the view found under bag_notification_layout to the nested class's bind.
   * Reach the badge's own views through this object, not through findViewById on the root.
   */
  @NonNull
  public final BagNotificationItemBadgeBinding bagNotificationLayout;

  @NonNull
  public final ConstraintLayout bellContainer;

  /**
   * Built the same way as the bag badge binding, from the view found under
   * bell_notification_layout.
   */
  @NonNull
  public final BellNotificationItemBadgeBinding bellNotificationLayout;

  /**
   * Guidelines are views in a ConstraintLayout, so they are bound and required like any other
   * child. Removing one from the layout makes bind throw, even though code may never read the
   * field.
   */
  @NonNull
  public final Guideline guidelineForSsLogWithBagAtBottomAligned;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView menusImageView;

  @NonNull
  public final ConstraintLayout menusImageViewContainer;

  @NonNull
  public final ConstraintLayout orderAndBagContainer;

  @NonNull
  public final ConstraintLayout orderInfoContainer;

  /**
   * Like the other guideline fields, this one must be present in the layout for bind to succeed.
   */
  @NonNull
  public final Guideline orderInfoContainerStartGuideLine;

  @NonNull
  public final Guideline orderInfoContainerTopGuideLine;

  @NonNull
  public final ConstraintLayout orderInfoContent;

  @NonNull
  public final TextView orderLocationTextView;

  @NonNull
  public final TextView orderModeTextView;

  @NonNull
  public final MaterialButton orderNowCta;

  @NonNull
  public final ConstraintLayout orderNowCtaContainer;

  /**
   * Nested binding built from the view under order_status_header; its inner views are checked by
   * that class, not here.
   */
  @NonNull
  public final LayoutOrderStatusHeaderBinding orderStatusHeader;

  @NonNull
  public final TextView orderTimeTextView;

  /**
   * Nested binding built from the view under ryo_component. Its children are reached through this
   * object.
   */
  @NonNull
  public final LayoutHomeRyoCtaComponentBinding ryoComponent;

  /**
   * Filled from an id whose name does not follow this field's name; the lookup in bind is the only
   * link between them.
   */
  @NonNull
  public final ImageView mellaTraLogo;

  @NonNull
  public final LinearLayout textsContainer;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final ConstraintLayout toolbarContents;

  /**
   * Private, and called only from bind after every lookup has returned non-null. The twenty-six
   * arguments are positional, so a change to the layout must keep this signature, the field list
   * and the call in bind in the same order.
   */
  private TopbarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout bagContainer,
      @NonNull BagNotificationItemBadgeBinding bagNotificationLayout,
      @NonNull ConstraintLayout bellContainer,
      @NonNull BellNotificationItemBadgeBinding bellNotificationLayout,
      @NonNull Guideline guidelineForSsLogWithBagAtBottomAligned, @NonNull ImageView ivLocation,
      @NonNull ImageView menusImageView, @NonNull ConstraintLayout menusImageViewContainer,
      @NonNull ConstraintLayout orderAndBagContainer,
      @NonNull ConstraintLayout orderInfoContainer,
      @NonNull Guideline orderInfoContainerStartGuideLine,
      @NonNull Guideline orderInfoContainerTopGuideLine,
      @NonNull ConstraintLayout orderInfoContent, @NonNull TextView orderLocationTextView,
      @NonNull TextView orderModeTextView, @NonNull MaterialButton orderNowCta,
      @NonNull ConstraintLayout orderNowCtaContainer,
      @NonNull LayoutOrderStatusHeaderBinding orderStatusHeader,
      @NonNull TextView orderTimeTextView, @NonNull LayoutHomeRyoCtaComponentBinding ryoComponent,
      @NonNull ImageView mellaTraLogo, @NonNull LinearLayout textsContainer,
      @NonNull ConstraintLayout toolbarContainer, @NonNull ConstraintLayout toolbarContents) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bagContainer = bagContainer;
    this.bagNotificationLayout = bagNotificationLayout;
    this.bellContainer = bellContainer;
    this.bellNotificationLayout = bellNotificationLayout;
    this.guidelineForSsLogWithBagAtBottomAligned = guidelineForSsLogWithBagAtBottomAligned;
    this.ivLocation = ivLocation;
    this.menusImageView = menusImageView;
    this.menusImageViewContainer = menusImageViewContainer;
    this.orderAndBagContainer = orderAndBagContainer;
    this.orderInfoContainer = orderInfoContainer;
    this.orderInfoContainerStartGuideLine = orderInfoContainerStartGuideLine;
    this.orderInfoContainerTopGuideLine = orderInfoContainerTopGuideLine;
    this.orderInfoContent = orderInfoContent;
    this.orderLocationTextView = orderLocationTextView;
    this.orderModeTextView = orderModeTextView;
    this.orderNowCta = orderNowCta;
    this.orderNowCtaContainer = orderNowCtaContainer;
    this.orderStatusHeader = orderStatusHeader;
    this.orderTimeTextView = orderTimeTextView;
    this.ryoComponent = ryoComponent;
    this.mellaTraLogo = mellaTraLogo;
    this.textsContainer = textsContainer;
    this.toolbarContainer = toolbarContainer;
    this.toolbarContents = toolbarContents;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the layout root itself is returned while a
   * non-null parent still provides layout params; attaching is done afterwards with addView. If
   * attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static TopbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below, and the first one that returns null decides the error. A
   * layout lacking both app_bar_layout and toolbar_contents reports only app_bar_layout.
   */
  @NonNull
  public static TopbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break out of this labeled block leaves id
    // holding the id that was not found. The code after the block can then report it without
    // tracking a separate variable.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bag_container;
      ConstraintLayout bagContainer = ViewBindings.findChildViewById(rootView, id);
      if (bagContainer == null) {
        break missingId;
      }

      id = R.id.bag_notification_layout;
      // Included layouts are looked up as plain View because their concrete root type belongs to
      // the included layout file.
      View bagNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (bagNotificationLayout == null) {
        break missingId;
      }
      // The nested bind runs at once, before later ids here are checked. Any error it raises about
      // the badge's own children therefore surfaces before an absent view further down this list
      // would be reported.
      BagNotificationItemBadgeBinding binding_bagNotificationLayout = BagNotificationItemBadgeBinding.bind(bagNotificationLayout);

      id = R.id.bell_container;
      ConstraintLayout bellContainer = ViewBindings.findChildViewById(rootView, id);
      if (bellContainer == null) {
        break missingId;
      }

      id = R.id.bell_notification_layout;
      View bellNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (bellNotificationLayout == null) {
        break missingId;
      }
      // Same pattern as the bag badge: a plain view lookup, a null check, then the nested class's
      // bind.
      BellNotificationItemBadgeBinding binding_bellNotificationLayout = BellNotificationItemBadgeBinding.bind(bellNotificationLayout);

      id = R.id.guideline_for_ss_log_with_bag_at_bottom_aligned;
      Guideline guidelineForSsLogWithBagAtBottomAligned = ViewBindings.findChildViewById(rootView, id);
      if (guidelineForSsLogWithBagAtBottomAligned == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.menus_image_view;
      ImageView menusImageView = ViewBindings.findChildViewById(rootView, id);
      if (menusImageView == null) {
        break missingId;
      }

      id = R.id.menus_image_view_container;
      ConstraintLayout menusImageViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (menusImageViewContainer == null) {
        break missingId;
      }

      id = R.id.order_and_bag_container;
      ConstraintLayout orderAndBagContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderAndBagContainer == null) {
        break missingId;
      }

      id = R.id.order_info_container;
      ConstraintLayout orderInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoContainer == null) {
        break missingId;
      }

      id = R.id.order_info_container_start_guide_line;
      Guideline orderInfoContainerStartGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoContainerStartGuideLine == null) {
        break missingId;
      }

      id = R.id.order_info_container_top_guide_line;
      Guideline orderInfoContainerTopGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoContainerTopGuideLine == null) {
        break missingId;
      }

      id = R.id.order_info_content;
      ConstraintLayout orderInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoContent == null) {
        break missingId;
      }

      id = R.id.order_location_text_view;
      TextView orderLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderLocationTextView == null) {
        break missingId;
      }

      id = R.id.order_mode_text_view;
      TextView orderModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderModeTextView == null) {
        break missingId;
      }

      id = R.id.order_now_cta;
      MaterialButton orderNowCta = ViewBindings.findChildViewById(rootView, id);
      if (orderNowCta == null) {
        break missingId;
      }

      id = R.id.order_now_cta_container;
      ConstraintLayout orderNowCtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderNowCtaContainer == null) {
        break missingId;
      }

      id = R.id.order_status_header;
      View orderStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusHeader == null) {
        break missingId;
      }
      // Wrapped immediately, like the badge layouts, so a problem inside the status header shows
      // up at this point in the lookup order.
      LayoutOrderStatusHeaderBinding binding_orderStatusHeader = LayoutOrderStatusHeaderBinding.bind(orderStatusHeader);

      id = R.id.order_time_text_view;
      TextView orderTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderTimeTextView == null) {
        break missingId;
      }

      id = R.id.ryo_component;
      View ryoComponent = ViewBindings.findChildViewById(rootView, id);
      if (ryoComponent == null) {
        break missingId;
      }
      // Last of the four included layouts to be wrapped; the nested binding replaces the raw view
      // in the holder.
      LayoutHomeRyoCtaComponentBinding binding_ryoComponent = LayoutHomeRyoCtaComponentBinding.bind(ryoComponent);

      // This id's name does not match the field it fills. When renaming or removing the logo in
      // the layout, update this lookup; searching for the field name will not find the layout id.
      id = R.id.shake_shack_logo;
      ImageView mellaTraLogo = ViewBindings.findChildViewById(rootView, id);
      if (mellaTraLogo == null) {
        break missingId;
      }

      id = R.id.texts_container;
      LinearLayout textsContainer = ViewBindings.findChildViewById(rootView, id);
      if (textsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      ConstraintLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_contents;
      ConstraintLayout toolbarContents = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContents == null) {
        break missingId;
      }

      // rootView is cast only after every child has been found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // message.
      return new TopbarLayoutBinding((ConstraintLayout) rootView, appBarLayout, bagContainer,
          binding_bagNotificationLayout, bellContainer, binding_bellNotificationLayout,
          guidelineForSsLogWithBagAtBottomAligned, ivLocation, menusImageView,
          menusImageViewContainer, orderAndBagContainer, orderInfoContainer,
          orderInfoContainerStartGuideLine, orderInfoContainerTopGuideLine, orderInfoContent,
          orderLocationTextView, orderModeTextView, orderNowCta, orderNowCtaContainer,
          binding_orderStatusHeader, orderTimeTextView, binding_ryoComponent, mellaTraLogo,
          textsContainer, toolbarContainer, toolbarContents);
    }
    // Reached only through a break, with id holding the first absent view. getResourceName gives
    // its full resource name, ending for example in id/order_now_cta.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
