/*
 * Gathers the views of the gift card details payment screen into one object. The inflate methods
 * inflate R.layout.fragment_payment_gift_card_details and pass the root to bind. bind looks up
 * each required child by id, wraps the included toolbar in its own ToolbarBinding, and calls the
 * private constructor only when every lookup succeeds. If any view is missing, bind throws instead
 * of returning a partly filled object.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellatra.android.R;

/**
 * The instance holds only the references captured at bind time, so it stays tied to the one view
 * tree it was built from.
 */
public final class FragmentPaymentGiftCardDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView giftCardDetailsBottomBuffer;

  @NonNull
  public final TextView giftCardDetailsTitle;

  @NonNull
  public final RecyclerView giftCardsRecyclerView;

  @NonNull
  public final FloatingActionButton loadingZigzag;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * This is a nested binding built from the include's root view rather than a View, so the
   * toolbar's own children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final ConstraintLayout topConstraint;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind never passes
   * a null view.
   */
  private FragmentPaymentGiftCardDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull TextView giftCardDetailsBottomBuffer,
      @NonNull TextView giftCardDetailsTitle, @NonNull RecyclerView giftCardsRecyclerView,
      @NonNull FloatingActionButton loadingZigzag, @NonNull NestedScrollView scrollView,
      @NonNull ToolbarBinding toolbarContainer, @NonNull ConstraintLayout topConstraint) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.giftCardDetailsBottomBuffer = giftCardDetailsBottomBuffer;
    this.giftCardDetailsTitle = giftCardDetailsTitle;
    this.giftCardsRecyclerView = giftCardsRecyclerView;
    this.loadingZigzag = loadingZigzag;
    this.scrollView = scrollView;
    this.toolbarContainer = toolbarContainer;
    this.topConstraint = topConstraint;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentGiftCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentGiftCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply the root's layout
    // params without adding it yet. The addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_payment_gift_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentGiftCardDetailsBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still names the view that was not
    // found. For example, if continue_button resolves but gift_card_details_bottom_buffer does
    // not, the exception names gift_card_details_bottom_buffer and no later ids are checked.
    int id;
    missingId: {
      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.gift_card_details_bottom_buffer;
      TextView giftCardDetailsBottomBuffer = ViewBindings.findChildViewById(rootView, id);
      if (giftCardDetailsBottomBuffer == null) {
        break missingId;
      }

      id = R.id.gift_card_details_title;
      TextView giftCardDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftCardDetailsTitle == null) {
        break missingId;
      }

      id = R.id.gift_cards_recycler_view;
      RecyclerView giftCardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (giftCardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_zigzag;
      FloatingActionButton loadingZigzag = ViewBindings.findChildViewById(rootView, id);
      if (loadingZigzag == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      id = R.id.top_constraint;
      ConstraintLayout topConstraint = ViewBindings.findChildViewById(rootView, id);
      if (topConstraint == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type fails here
      // with a ClassCastException, not through the missing-view message.
      return new FragmentPaymentGiftCardDetailsBinding((CoordinatorLayout) rootView, continueButton,
          giftCardDetailsBottomBuffer, giftCardDetailsTitle, giftCardsRecyclerView, loadingZigzag,
          scrollView, binding_toolbarContainer, topConstraint);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/top_constraint".
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
