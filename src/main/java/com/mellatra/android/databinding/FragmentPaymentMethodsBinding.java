/*
 * Turns the payment methods layout into a typed set of view references. Both inflate overloads end
 * in bind, which resolves seven required children in a fixed order. The spinner and toolbar
 * includes are each found as plain Views and then wrapped in their own bindings. Only a fully
 * resolved set reaches the private constructor; the first absent id raises an exception that
 * carries that id's resource name.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

/**
 * Each public field is final and fixed by bind, so the references never change after construction.
 */
public final class FragmentPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout addCardView;

  @NonNull
  public final ImageView addPaymentButton;

  @NonNull
  public final TextView dontSeeCards;

  @NonNull
  public final TextView paymentMethodNameTextView;

  @NonNull
  public final RecyclerView paymentMethodsRecyclerView;

  /**
   * This is the binding of the included spinner layout, created by SpinnerBinding.bind from the
   * include's root view.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  /**
   * The toolbar include is wrapped the same way as the spinner, so its inner views are reached
   * through this nested binding.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  private FragmentPaymentMethodsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout addCardView, @NonNull ImageView addPaymentButton,
      @NonNull TextView dontSeeCards, @NonNull TextView paymentMethodNameTextView,
      @NonNull RecyclerView paymentMethodsRecyclerView, @NonNull SpinnerBinding spinnerLayout,
      @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.addCardView = addCardView;
    this.addPaymentButton = addPaymentButton;
    this.dontSeeCards = dontSeeCards;
    this.paymentMethodNameTextView = paymentMethodNameTextView;
    this.paymentMethodsRecyclerView = paymentMethodsRecyclerView;
    this.spinnerLayout = spinnerLayout;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and no attaching. The root therefore gets no
    // layout params from a parent and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when attachToParent is true; the root is added separately
    // below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodsBinding bind(@NonNull View rootView) {
    // id records the resource id currently being looked up. When a lookup returns null, the break
    // leaves the block with id still pointing at the missing view.
    int id;
    missingId: {
      id = R.id.add_card_view;
      ConstraintLayout addCardView = ViewBindings.findChildViewById(rootView, id);
      if (addCardView == null) {
        break missingId;
      }

      id = R.id.add_payment_button;
      ImageView addPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentButton == null) {
        break missingId;
      }

      id = R.id.dont_see_cards;
      TextView dontSeeCards = ViewBindings.findChildViewById(rootView, id);
      if (dontSeeCards == null) {
        break missingId;
      }

      id = R.id.payment_method_name_text_view;
      TextView paymentMethodNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodNameTextView == null) {
        break missingId;
      }

      id = R.id.payment_methods_recycler_view;
      RecyclerView paymentMethodsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsRecyclerView == null) {
        break missingId;
      }

      // This id resource is named in camelCase, so a failure at this step reports
      // ":id/spinnerLayout", unlike the snake_case names of the other views.
      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // The spinner include is wrapped only after its null check passes, so SpinnerBinding.bind
      // always receives a real view.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // The root is cast to CoordinatorLayout to match getRoot's declared type; a layout whose
      // root is another class fails here.
      return new FragmentPaymentMethodsBinding((CoordinatorLayout) rootView, addCardView,
          addPaymentButton, dontSeeCards, paymentMethodNameTextView, paymentMethodsRecyclerView,
          binding_spinnerLayout, binding_toolbarContainer);
    }
    // This is reached only through a break, so id holds the first view, in lookup order, that
    // could not be found.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
