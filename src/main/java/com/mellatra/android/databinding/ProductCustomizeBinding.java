/*
 * Gives typed access to the product_customize layout: four heading TextViews, four RecyclerViews,
 * one divider View and the ConstraintLayout root. The inflate overloads create the view tree and
 * pass it to bind, which looks up all nine children in a fixed order. bind constructs the instance
 * only when every lookup succeeds; otherwise it throws, naming the first missing id. The binding
 * only fetches the lists and sets no adapter or layout manager on any of them.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ProductCustomizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addSomethingElseHeading;

  @NonNull
  public final TextView changeYourBunHeading;

  @NonNull
  public final RecyclerView changeYourBunRecyclerView;

  @NonNull
  public final TextView currentlyIncludedHeading;

  @NonNull
  public final RecyclerView currentlyIncludedRecyclerView;

  @NonNull
  public final RecyclerView customizeRecyclerView;

  /**
   * Typed as plain View, so any view class with this id is accepted without a cast that could
   * fail.
   */
  @NonNull
  public final View productRequestsDivider;

  @NonNull
  public final TextView productRequestsHeading;

  @NonNull
  public final RecyclerView productRequestsRecyclerView;

  /**
   * Private so that only bind, once all nine lookups have succeeded, can create an instance;
   * nothing here validates the arguments.
   */
  private ProductCustomizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addSomethingElseHeading, @NonNull TextView changeYourBunHeading,
      @NonNull RecyclerView changeYourBunRecyclerView,
      @NonNull TextView currentlyIncludedHeading,
      @NonNull RecyclerView currentlyIncludedRecyclerView,
      @NonNull RecyclerView customizeRecyclerView, @NonNull View productRequestsDivider,
      @NonNull TextView productRequestsHeading,
      @NonNull RecyclerView productRequestsRecyclerView) {
    this.rootView = rootView;
    this.addSomethingElseHeading = addSomethingElseHeading;
    this.changeYourBunHeading = changeYourBunHeading;
    this.changeYourBunRecyclerView = changeYourBunRecyclerView;
    this.currentlyIncludedHeading = currentlyIncludedHeading;
    this.currentlyIncludedRecyclerView = currentlyIncludedRecyclerView;
    this.customizeRecyclerView = customizeRecyclerView;
    this.productRequestsDivider = productRequestsDivider;
    this.productRequestsHeading = productRequestsHeading;
    this.productRequestsRecyclerView = productRequestsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent provides layout params only; the explicit addView attaches afterwards and needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static ProductCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already in the parent.
    return bind(root);
  }

  /**
   * The nine lookups search only below the root; the ConstraintLayout cast happens in the return,
   * after all of them pass.
   */
  @NonNull
  public static ProductCustomizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // A null result breaks straight to the throw, leaving id on the failed lookup. Example: if
    // change_your_bun_recycler_view is absent, the two heading lookups before it pass, the six
    // after it never run, and the message names change_your_bun_recycler_view.
    missingId: {
      id = R.id.add_something_else_heading;
      TextView addSomethingElseHeading = ViewBindings.findChildViewById(rootView, id);
      if (addSomethingElseHeading == null) {
        break missingId;
      }

      id = R.id.change_your_bun_heading;
      TextView changeYourBunHeading = ViewBindings.findChildViewById(rootView, id);
      if (changeYourBunHeading == null) {
        break missingId;
      }

      id = R.id.change_your_bun_recycler_view;
      // The RecyclerView type is inferred from the variable, so a view that has this id but is
      // another class causes ClassCastException here rather than the missing-view exception.
      RecyclerView changeYourBunRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (changeYourBunRecyclerView == null) {
        break missingId;
      }

      id = R.id.currently_included_heading;
      TextView currentlyIncludedHeading = ViewBindings.findChildViewById(rootView, id);
      if (currentlyIncludedHeading == null) {
        break missingId;
      }

      id = R.id.currently_included_recycler_view;
      RecyclerView currentlyIncludedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (currentlyIncludedRecyclerView == null) {
        break missingId;
      }

      id = R.id.customize_recycler_view;
      RecyclerView customizeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customizeRecyclerView == null) {
        break missingId;
      }

      id = R.id.product_requests_divider;
      View productRequestsDivider = ViewBindings.findChildViewById(rootView, id);
      if (productRequestsDivider == null) {
        break missingId;
      }

      id = R.id.product_requests_heading;
      TextView productRequestsHeading = ViewBindings.findChildViewById(rootView, id);
      if (productRequestsHeading == null) {
        break missingId;
      }

      id = R.id.product_requests_recycler_view;
      RecyclerView productRequestsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRequestsRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, even though all
      // nine children were found.
      return new ProductCustomizeBinding((ConstraintLayout) rootView, addSomethingElseHeading,
          changeYourBunHeading, changeYourBunRecyclerView, currentlyIncludedHeading,
          currentlyIncludedRecyclerView, customizeRecyclerView, productRequestsDivider,
          productRequestsHeading, productRequestsRecyclerView);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
