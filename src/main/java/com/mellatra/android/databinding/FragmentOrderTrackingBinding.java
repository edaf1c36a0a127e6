/*
 * Wraps the order tracking screen's inflated view tree in one object whose fields point at its
 * required child views. A caller either calls inflate, which loads the fragment_order_tracking
 * layout and passes its root to bind, or calls bind on a root it already has. bind looks up each
 * required child by ID in a fixed order and passes the two included sub-layouts to their own
 * binding classes. It then hands every view to the private constructor, so a returned instance has
 * all fields set. The first ID that is not found stops the lookup and raises an exception.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellatra.android.R;

/**
 * The fields are final, so a binding keeps the views it was built with, even if the hierarchy
 * later changes.
 */
public final class FragmentOrderTrackingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bellContainer;

  @NonNull
  public final BellNotificationItemBadgeBinding bellNotificationLayout;

  @NonNull
  public final Space cardViewPadding;

  @NonNull
  public final FloatingActionButton closeOrderButton;

  @NonNull
  public final MaterialCardView createPasswordCardView;

  @NonNull
  public final FragmentContainerView mapFragment;

  @NonNull
  public final MaterialButton orderDetailButton;

  @NonNull
  public final MaterialCardView orderSurveyCardView;

  @NonNull
  public final TextView passwordTextSubTitle;

  @NonNull
  public final TextView passwordTextTitle;

  @NonNull
  public final LinearLayout pickUpInfoBottomSheet;

  @NonNull
  public final LayoutPickUpInfoBinding pickUpInfoView;

  @NonNull
  public final ImageView mellaTraLogo;

  @NonNull
  public final ConstraintLayout toolbarContents;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View toolbarView;

  /**
   * Private, so bind is the only way to build an instance and every argument has already passed
   * its null check there.
   */
  private FragmentOrderTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bellContainer,
      @NonNull BellNotificationItemBadgeBinding bellNotificationLayout,
      @NonNull Space cardViewPadding, @NonNull FloatingActionButton closeOrderButton,
      @NonNull MaterialCardView createPasswordCardView, @NonNull FragmentContainerView mapFragment,
      @NonNull MaterialButton orderDetailButton, @NonNull MaterialCardView orderSurveyCardView,
      @NonNull TextView passwordTextSubTitle, @NonNull TextView passwordTextTitle,
      @NonNull LinearLayout pickUpInfoBottomSheet, @NonNull LayoutPickUpInfoBinding pickUpInfoView,
      @NonNull ImageView mellaTraLogo, @NonNull ConstraintLayout toolbarContents,
      @NonNull View toolbarView) {
    this.rootView = rootView;
    this.bellContainer = bellContainer;
    this.bellNotificationLayout = bellNotificationLayout;
    this.cardViewPadding = cardViewPadding;
    this.closeOrderButton = closeOrderButton;
    this.createPasswordCardView = createPasswordCardView;
    this.mapFragment = mapFragment;
    this.orderDetailButton = orderDetailButton;
    this.orderSurveyCardView = orderSurveyCardView;
    this.passwordTextSubTitle = passwordTextSubTitle;
    this.passwordTextTitle = passwordTextTitle;
    this.pickUpInfoBottomSheet = pickUpInfoBottomSheet;
    this.pickUpInfoView = pickUpInfoView;
    this.mellaTraLogo = mellaTraLogo;
    this.toolbarContents = toolbarContents;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so inflate returns the layout root itself
    // and not the parent.
    View root = inflater.inflate(R.layout.fragment_order_tracking, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderTrackingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each failed check breaks out of this block and skips the return, so control reaches the
    // exception code only when a view is missing.
    missingId: {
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
      // Runs before the remaining lookups, so the badge is bound even if a view checked later
      // turns out to be missing.
      BellNotificationItemBadgeBinding binding_bellNotificationLayout = BellNotificationItemBadgeBinding.bind(bellNotificationLayout);

      id = R.id.card_view_padding;
      Space cardViewPadding = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPadding == null) {
        break missingId;
      }

      id = R.id.close_order_button;
      FloatingActionButton closeOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (closeOrderButton == null) {
        break missingId;
      }

      id = R.id.create_password_card_view;
      MaterialCardView createPasswordCardView = ViewBindings.findChildViewById(rootView, id);
      if (createPasswordCardView == null) {
        break missingId;
      }

      id = R.id.map_fragment;
      FragmentContainerView mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.order_detail_button;
      MaterialButton orderDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailButton == null) {
        break missingId;
      }

      id = R.id.order_survey_card_view;
      MaterialCardView orderSurveyCardView = ViewBindings.findChildViewById(rootView, id);
      if (orderSurveyCardView == null) {
        break missingId;
      }

      id = R.id.password_text_sub_title;
      TextView passwordTextSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextSubTitle == null) {
        break missingId;
      }

      id = R.id.password_text_title;
      TextView passwordTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextTitle == null) {
        break missingId;
      }

      id = R.id.pick_up_info_bottom_sheet;
      LinearLayout pickUpInfoBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoBottomSheet == null) {
        break missingId;
      }

      id = R.id.pick_up_info_view;
      View pickUpInfoView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoView == null) {
        break missingId;
      }
      // Same pattern as the badge: the view is found first, then wrapped in its own binding.
      LayoutPickUpInfoBinding binding_pickUpInfoView = LayoutPickUpInfoBinding.bind(pickUpInfoView);

      id = R.id.shake_shack_logo;
      ImageView mellaTraLogo = ViewBindings.findChildViewById(rootView, id);
      if (mellaTraLogo == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentOrderTrackingBinding((ConstraintLayout) rootView, bellContainer,
          binding_bellNotificationLayout, cardViewPadding, closeOrderButton, createPasswordCardView,
          mapFragment, orderDetailButton, orderSurveyCardView, passwordTextSubTitle,
          passwordTextTitle, pickUpInfoBottomSheet, binding_pickUpInfoView, mellaTraLogo,
          toolbarContents, toolbarView);
    }
    // Turns the numeric ID into its resource name for the message. For example, if bell_container
    // and bell_notification_layout are found but card_view_padding is not, id still holds
    // R.id.card_view_padding, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
