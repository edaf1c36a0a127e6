/*
 * Binds the item_tray_detail_header layout to twelve typed child views, among them the empty-bag
 * texts and container, a start-order MaterialButton, a close ImageButton, and a LinearLayout
 * holding the user's full name and initials. inflate builds the view tree and hands its root to
 * bind. bind looks up all twelve children in a fixed order and throws with the first id that is
 * absent. On success it passes them with the root, cast to ConstraintLayout, to the private
 * constructor. Every view is required, so a layout variant that leaves out any one of these ids
 * cannot be bound.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class ItemTrayDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by child lookup like the other fields, so it is a descendant of the root and never the
   * root itself.
   */
  @NonNull
  public final ConstraintLayout clTopHeader;

  /**
   * Required by bind like every other field, so the layout must contain it even when the screen
   * does not show that state.
   */
  @NonNull
  public final ConstraintLayout emptyBagHeaderContainer;

  @NonNull
  public final TextView emptyBagSubTitle;

  @NonNull
  public final TextView emptyBagTitle;

  @NonNull
  public final ImageView productImageView;

  /**
   * A MaterialButton is required: the generic lookup fails with ClassCastException if the view
   * with this id is a plain Button.
   */
  @NonNull
  public final MaterialButton startOrderButton;

  @NonNull
  public final ImageButton trayDetailCloseButton;

  @NonNull
  public final TextView trayDetailSignInText;

  @NonNull
  public final TextView trayDetailTitle;

  /**
   * Typed as LinearLayout, unlike the ConstraintLayout containers above, so a change of container
   * type in the layout must be matched here.
   */
  @NonNull
  public final LinearLayout trayDetailUserAccountContainer;

  @NonNull
  public final TextView trayDetailUserFullnameTextView;

  @NonNull
  public final TextView trayDetailUserInitialsTextView;

  /**
   * Private, so instances exist only after bind has checked all twelve views for null.
   */
  private ItemTrayDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTopHeader, @NonNull ConstraintLayout emptyBagHeaderContainer,
      @NonNull TextView emptyBagSubTitle, @NonNull TextView emptyBagTitle,
      @NonNull ImageView productImageView, @NonNull MaterialButton startOrderButton,
      @NonNull ImageButton trayDetailCloseButton, @NonNull TextView trayDetailSignInText,
      @NonNull TextView trayDetailTitle, @NonNull LinearLayout trayDetailUserAccountContainer,
      @NonNull TextView trayDetailUserFullnameTextView,
      @NonNull TextView trayDetailUserInitialsTextView) {
    this.rootView = rootView;
    this.clTopHeader = clTopHeader;
    this.emptyBagHeaderContainer = emptyBagHeaderContainer;
    this.emptyBagSubTitle = emptyBagSubTitle;
    this.emptyBagTitle = emptyBagTitle;
    this.productImageView = productImageView;
    this.startOrderButton = startOrderButton;
    this.trayDetailCloseButton = trayDetailCloseButton;
    this.trayDetailSignInText = trayDetailSignInText;
    this.trayDetailTitle = trayDetailTitle;
    this.trayDetailUserAccountContainer = trayDetailUserAccountContainer;
    this.trayDetailUserFullnameTextView = trayDetailUserFullnameTextView;
    this.trayDetailUserInitialsTextView = trayDetailUserInitialsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and gets no layout params from a parent.
   */
  @NonNull
  public static ItemTrayDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrayDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root; attaching
    // is done by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tray_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrayDetailHeaderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // The checks follow the order of the id names, not their position on screen. For example, if
    // both start_order_button and tray_detail_title are missing, only start_order_button is named.
    missingId: {
      id = R.id.cl_top_header;
      ConstraintLayout clTopHeader = ViewBindings.findChildViewById(rootView, id);
      if (clTopHeader == null) {
        break missingId;
      }

      id = R.id.empty_bag_header_container;
      ConstraintLayout emptyBagHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyBagHeaderContainer == null) {
        break missingId;
      }

      id = R.id.empty_bag_sub_title;
      TextView emptyBagSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyBagSubTitle == null) {
        break missingId;
      }

      id = R.id.empty_bag_title;
      TextView emptyBagTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyBagTitle == null) {
        break missingId;
      }

      id = R.id.product_image_view;
      // findChildViewById is generic, so the declared type decides the cast. Any ImageView
      // subclass with this id passes, and a view of another class throws ClassCastException here.
      ImageView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.start_order_button;
      MaterialButton startOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (startOrderButton == null) {
        break missingId;
      }

      id = R.id.tray_detail_close_button;
      ImageButton trayDetailCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (trayDetailCloseButton == null) {
        break missingId;
      }

      id = R.id.tray_detail_sign_in_text;
      TextView trayDetailSignInText = ViewBindings.findChildViewById(rootView, id);
      if (trayDetailSignInText == null) {
        break missingId;
      }

      id = R.id.tray_detail_title;
      TextView trayDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (trayDetailTitle == null) {
        break missingId;
      }

      id = R.id.tray_detail_user_account_container;
      // A view with this id that is not a LinearLayout throws ClassCastException here, before the
      // null check is reached.
      LinearLayout trayDetailUserAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (trayDetailUserAccountContainer == null) {
        break missingId;
      }

      id = R.id.tray_detail_user_fullname_text_view;
      TextView trayDetailUserFullnameTextView = ViewBindings.findChildViewById(rootView, id);
      if (trayDetailUserFullnameTextView == null) {
        break missingId;
      }

      id = R.id.tray_detail_user_initials_text_view;
      TextView trayDetailUserInitialsTextView = ViewBindings.findChildViewById(rootView, id);
      if (trayDetailUserInitialsTextView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after every child lookup has succeeded, so
      // a root of the wrong type is found last.
      return new ItemTrayDetailHeaderBinding((ConstraintLayout) rootView, clTopHeader,
          emptyBagHeaderContainer, emptyBagSubTitle, emptyBagTitle, productImageView,
          startOrderButton, trayDetailCloseButton, trayDetailSignInText, trayDetailTitle,
          trayDetailUserAccountContainer, trayDetailUserFullnameTextView,
          trayDetailUserInitialsTextView);
    }
    // Reached only through a break, so id still holds the failing resource; getResourceName gives
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
