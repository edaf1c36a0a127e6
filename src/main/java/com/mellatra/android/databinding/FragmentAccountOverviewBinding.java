/*
 * Binds the fragment_account_overview screen, a CoordinatorLayout whose included sections are each
 * wrapped by their own binding class. inflate builds the hierarchy and calls bind, which finds
 * each child by id in a fixed order; for included containers it first checks that the container
 * exists and then calls the nested class's bind on it, so each nested binding resolves its own
 * children. The result holds plain text views alongside nested bindings for the three
 * user-property rows, the order item, the spinner and the toolbar.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentAccountOverviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView accountOverviewTitle;

  /**
   * Three fields share the ItemUserPropertyBinding type; each wraps a different container found
   * under its own id.
   */
  @NonNull
  public final ItemUserPropertyBinding allergensContainer;

  @NonNull
  public final ItemAccountOrderItemBinding orderHistoryOverviewContainer;

  @NonNull
  public final TextView orderHistoryOverviewTitle;

  @NonNull
  public final TextView orderHistoryOverviewViewAllLink;

  @NonNull
  public final ItemUserPropertyBinding paymentMethodsContainer;

  @NonNull
  public final ItemUserPropertyBinding profileContainer;

  @NonNull
  public final TextView signOutLink;

  /**
   * spinnerLayout and toolbarContainer are nested bindings, so their views are reached through
   * these objects rather than as fields of this class.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  private FragmentAccountOverviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView accountOverviewTitle, @NonNull ItemUserPropertyBinding allergensContainer,
      @NonNull ItemAccountOrderItemBinding orderHistoryOverviewContainer,
      @NonNull TextView orderHistoryOverviewTitle,
      @NonNull TextView orderHistoryOverviewViewAllLink,
      @NonNull ItemUserPropertyBinding paymentMethodsContainer,
      @NonNull ItemUserPropertyBinding profileContainer, @NonNull TextView signOutLink,
      @NonNull SpinnerBinding spinnerLayout, @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.accountOverviewTitle = accountOverviewTitle;
    this.allergensContainer = allergensContainer;
    this.orderHistoryOverviewContainer = orderHistoryOverviewContainer;
    this.orderHistoryOverviewTitle = orderHistoryOverviewTitle;
    this.orderHistoryOverviewViewAllLink = orderHistoryOverviewViewAllLink;
    this.paymentMethodsContainer = paymentMethodsContainer;
    this.profileContainer = profileContainer;
    this.signOutLink = signOutLink;
    this.spinnerLayout = spinnerLayout;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; addView attaches it only when requested, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountOverviewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the error after the block names the first missing view
    // of this layout.
    missingId: {
      id = R.id.account_overview_title;
      TextView accountOverviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountOverviewTitle == null) {
        break missingId;
      }

      id = R.id.allergens_container;
      View allergensContainer = ViewBindings.findChildViewById(rootView, id);
      if (allergensContainer == null) {
        break missingId;
      }
      // The nested bind runs right away, before the next outer lookup; anything it throws ends
      // this method without reaching the outer missing-view message.
      ItemUserPropertyBinding binding_allergensContainer = ItemUserPropertyBinding.bind(allergensContainer);

      id = R.id.order_history_overview_container;
      View orderHistoryOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryOverviewContainer == null) {
        break missingId;
      }
      // Only the container's presence is checked here; the views inside it are resolved by
      // ItemAccountOrderItemBinding.bind.
      ItemAccountOrderItemBinding binding_orderHistoryOverviewContainer = ItemAccountOrderItemBinding.bind(orderHistoryOverviewContainer);

      id = R.id.order_history_overview_title;
      TextView orderHistoryOverviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryOverviewTitle == null) {
        break missingId;
      }

      id = R.id.order_history_overview_view_all_link;
      TextView orderHistoryOverviewViewAllLink = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryOverviewViewAllLink == null) {
        break missingId;
      }

      id = R.id.payment_methods_container;
      View paymentMethodsContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsContainer == null) {
        break missingId;
      }
      ItemUserPropertyBinding binding_paymentMethodsContainer = ItemUserPropertyBinding.bind(paymentMethodsContainer);

      id = R.id.profile_container;
      View profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }
      ItemUserPropertyBinding binding_profileContainer = ItemUserPropertyBinding.bind(profileContainer);

      id = R.id.sign_out_link;
      TextView signOutLink = ViewBindings.findChildViewById(rootView, id);
      if (signOutLink == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      // The toolbar is looked up last, so a missing toolbar_container is reported only after all
      // earlier views and nested bindings succeeded.
      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // Passes the nested binding objects, not the raw container views, so callers reach included
      // views through fields such as toolbarContainer; the CoordinatorLayout cast runs only after
      // every lookup succeeded.
      return new FragmentAccountOverviewBinding((CoordinatorLayout) rootView, accountOverviewTitle,
          binding_allergensContainer, binding_orderHistoryOverviewContainer, orderHistoryOverviewTitle,
          orderHistoryOverviewViewAllLink, binding_paymentMethodsContainer, binding_profileContainer,
          signOutLink, binding_spinnerLayout, binding_toolbarContainer);
    }
    // For example, if profile_container is absent, id is R.id.profile_container and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
