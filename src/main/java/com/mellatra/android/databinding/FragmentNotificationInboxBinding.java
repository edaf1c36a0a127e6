/*
 * Binds the notification inbox layout under a ConstraintLayout root. The layout holds buttons, an
 * indicator image and texts, a ConstraintLayout Group, a RecyclerView, a FragmentContainerView, a
 * card container, a shadow view and an included top bar held as a TopbarLayoutBinding. inflate
 * builds the tree and passes it to bind, which resolves eleven children in a fixed order and
 * throws a NullPointerException naming the first ID it cannot find. The private constructor only
 * stores what bind found.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

/**
 * Instances come only from bind; the fields refer to the views of the tree bound at that time, and
 * rebinding the same tree gives an instance with the same view objects.
 */
public final class FragmentNotificationInboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton allergenFlag;

  @NonNull
  public final ImageButton closeInboxBtn;

  @NonNull
  public final FragmentContainerView inboxContainerFragment;

  @NonNull
  public final ImageView notificationIconIndicator;

  /**
   * A ConstraintLayout Group is a helper found by ID like any child; it refers to other views
   * rather than containing them.
   */
  @NonNull
  public final Group notificationIndicatorGroup;

  @NonNull
  public final RecyclerView notificationItemsRecyclerView;

  @NonNull
  public final TextView notificationsIndicatorText;

  @NonNull
  public final TextView notificationsTitleText;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View toolbarShadow;

  @NonNull
  public final CardView topBarContainer;

  /**
   * A nested binding for the top bar include; its children are reached through it rather than
   * through fields here.
   */
  @NonNull
  public final TopbarLayoutBinding topbarLayout;

  /**
   * Only assigns fields; bind has already rejected every null, so each parameter can be NonNull.
   */
  private FragmentNotificationInboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton allergenFlag, @NonNull ImageButton closeInboxBtn,
      @NonNull FragmentContainerView inboxContainerFragment,
      @NonNull ImageView notificationIconIndicator, @NonNull Group notificationIndicatorGroup,
      @NonNull RecyclerView notificationItemsRecyclerView,
      @NonNull TextView notificationsIndicatorText, @NonNull TextView notificationsTitleText,
      @NonNull View toolbarShadow, @NonNull CardView topBarContainer,
      @NonNull TopbarLayoutBinding topbarLayout) {
    this.rootView = rootView;
    this.allergenFlag = allergenFlag;
    this.closeInboxBtn = closeInboxBtn;
    this.inboxContainerFragment = inboxContainerFragment;
    this.notificationIconIndicator = notificationIconIndicator;
    this.notificationIndicatorGroup = notificationIndicatorGroup;
    this.notificationItemsRecyclerView = notificationItemsRecyclerView;
    this.notificationsIndicatorText = notificationsIndicatorText;
    this.notificationsTitleText = notificationsTitleText;
    this.toolbarShadow = toolbarShadow;
    this.topBarContainer = topBarContainer;
    this.topbarLayout = topbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root itself is returned; a given parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_notification_inbox, parent, false);
    // Attaching is done by hand, and attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationInboxBinding bind(@NonNull View rootView) {
    // Holds the ID most recently tried, so a break out of the block below leaves the failing ID
    // here for the message.
    int id;
    // Eleven lookups run in the order of the fields; the first null breaks out, so later views are
    // not searched and only the first missing ID is reported.
    missingId: {
      id = R.id.allergen_flag;
      ImageButton allergenFlag = ViewBindings.findChildViewById(rootView, id);
      if (allergenFlag == null) {
        break missingId;
      }

      id = R.id.close_inbox_btn;
      ImageButton closeInboxBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeInboxBtn == null) {
        break missingId;
      }

      id = R.id.inbox_container_fragment;
      // Looked up like any other view; the fragment it hosts is not part of this binding.
      FragmentContainerView inboxContainerFragment = ViewBindings.findChildViewById(rootView, id);
      if (inboxContainerFragment == null) {
        break missingId;
      }

      id = R.id.notification_icon_indicator;
      ImageView notificationIconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notificationIconIndicator == null) {
        break missingId;
      }

      id = R.id.notification_indicator_group;
      // findChildViewById searches beneath the root, so the Group is matched by its ID like a
      // normal child.
      Group notificationIndicatorGroup = ViewBindings.findChildViewById(rootView, id);
      if (notificationIndicatorGroup == null) {
        break missingId;
      }

      id = R.id.notification_items_recyclerView;
      RecyclerView notificationItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notificationItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.notifications_indicator_text;
      TextView notificationsIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (notificationsIndicatorText == null) {
        break missingId;
      }

      id = R.id.notifications_title_text;
      TextView notificationsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTitleText == null) {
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
      // The include is fetched as a plain View and wrapped only after its null check, so
      // TopbarLayoutBinding.bind never receives null.
      View topbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topbarLayout == null) {
        break missingId;
      }
      TopbarLayoutBinding binding_topbarLayout = TopbarLayoutBinding.bind(topbarLayout);

      // Reached only when all eleven views exist; the unchecked cast assumes a ConstraintLayout
      // root and otherwise throws ClassCastException.
      return new FragmentNotificationInboxBinding((ConstraintLayout) rootView, allergenFlag,
          closeInboxBtn, inboxContainerFragment, notificationIconIndicator,
          notificationIndicatorGroup, notificationItemsRecyclerView, notificationsIndicatorText,
          notificationsTitleText, toolbarShadow, topBarContainer, binding_topbarLayout);
    }
    // Example: if toolbar_shadow is absent, id still holds R.id.toolbar_shadow, and the message is
    // the fixed prefix followed by that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
