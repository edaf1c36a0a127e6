/*
 * Holds typed references to every view this class looks up by ID in the order-details layout, so
 * callers reach each one without their own lookups. inflate builds the tree from
 * R.layout.fragment_order_details and hands its root to bind, while bind can also be called
 * directly on a tree that is already inflated. bind looks up each ID in a fixed order and wraps
 * the three included sub-layouts in their own binding classes. Only when every lookup succeeds
 * does it call the private constructor, which stores the references in public final fields. If any
 * ID is absent, bind throws a NullPointerException naming that ID instead of returning a partly
 * filled object.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mellatra.android.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; inflating the layout again needs a new binding.
 */
public final class FragmentOrderDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the given root to this type before
   * storing it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView deliveryAddress;

  @NonNull
  public final LinearLayout deliveryAddressLayout;

  @NonNull
  public final TextView deliveryAddressTitle;

  /**
   * A ConstraintLayout Barrier positions itself against the views it references and draws nothing
   * itself; it is held here so callers can reach it like any other view. The same holds for
   * summaryBarrier and utensilBarrier.
   */
  @NonNull
  public final Barrier deliveryBarrier;

  @NonNull
  public final TextView deliveryFeeText;

  @NonNull
  public final TextView deliveryFeeTextWaivedAmount;

  @NonNull
  public final TextView deliveryFeeTextWaivedText;

  @NonNull
  public final TextView deliveryFeeTitle;

  @NonNull
  public final TextView deliveryOrPickupDescription;

  @NonNull
  public final TextView deliveryOrPickupTypeTitle;

  @NonNull
  public final TextView discountsText;

  @NonNull
  public final TextView discountsTitle;

  @NonNull
  public final TextView getSupportLink;

  /**
   * Not a single view but a nested binding built over the view found under
   * gift_comp_voucher_ledger; the views inside that include are reached through its own fields.
   */
  @NonNull
  public final GiftCompVoucherLedgerLayoutBinding giftCompVoucherLedger;

  @NonNull
  public final TextView issueWithYourOrder;

  @NonNull
  public final TextView orderCanceledInstruction;

  @NonNull
  public final TextView orderDetailsTitle;

  /**
   * Only the RecyclerView container is bound here; its rows come from whatever adapter is set on
   * it, not from this binding. The same applies to orderedProductRecyclerView.
   */
  @NonNull
  public final RecyclerView orderFeesRecyclerView;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderNumberTitle;

  @NonNull
  public final TextView orderPlacedDate;

  @NonNull
  public final TextView orderPlacedTitle;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final RecyclerView orderedProductRecyclerView;

  /**
   * Declared as plain View, so only View methods such as setVisibility are reachable without a
   * cast; productSectionSeparator and utensilsSectionSeparator are typed the same way.
   */
  @NonNull
  public final View priceTotalSectionSeparator;

  @NonNull
  public final View productSectionSeparator;

  @NonNull
  public final Button rateOrderCta;

  @NonNull
  public final TextView refundBuffer;

  /**
   * Containers are bound alongside the views inside them, so callers can show or hide a whole
   * group through the container or change single children directly.
   */
  @NonNull
  public final ConstraintLayout refundComponentContainer;

  @NonNull
  public final TextView refundStatus;

  @NonNull
  public final ConstraintLayout refundTextHolder;

  @NonNull
  public final TextView refundTitleTextView;

  @NonNull
  public final ExtendedFloatingActionButton reorderFab;

  @NonNull
  public final ConstraintLayout ryoComponentContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView smallOrderFeeText;

  @NonNull
  public final TextView smallOrderFeeTitle;

  /**
   * Nested binding over the view found at R.id.spinnerLayout, created by SpinnerBinding.bind while
   * bind runs.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final TextView subtotalText;

  @NonNull
  public final TextView subtotalTitle;

  @NonNull
  public final Barrier summaryBarrier;

  @NonNull
  public final TextView taxesText;

  @NonNull
  public final TextView taxesTitle;

  @NonNull
  public final ConstraintLayout textHolder;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tipTitle;

  @NonNull
  public final TextView titleTextView;

  /**
   * Nested binding over the view found at toolbar_container; the views inside it are reached
   * through ToolbarBinding's fields rather than through this class.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final Barrier utensilBarrier;

  @NonNull
  public final View utensilsSectionSeparator;

  @NonNull
  public final TextView utensilsText;

  @NonNull
  public final TextView utensilsTitle;

  /**
   * Private, so the only way in is bind, which passes only non-null views found in the same tree;
   * the constructor does no checking of its own and relies on that. Argument order must match the
   * call in bind exactly, because many parameters share the TextView type and a swapped pair would
   * still compile.
   */
  private FragmentOrderDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView deliveryAddress, @NonNull LinearLayout deliveryAddressLayout,
      @NonNull TextView deliveryAddressTitle, @NonNull Barrier deliveryBarrier,
      @NonNull TextView deliveryFeeText, @NonNull TextView deliveryFeeTextWaivedAmount,
      @NonNull TextView deliveryFeeTextWaivedText, @NonNull TextView deliveryFeeTitle,
      @NonNull TextView deliveryOrPickupDescription, @NonNull TextView deliveryOrPickupTypeTitle,
      @NonNull TextView discountsText, @NonNull TextView discountsTitle,
      @NonNull TextView getSupportLink, @NonNull GiftCompVoucherLedgerLayoutBinding giftCompVoucherLedger,
      @NonNull TextView issueWithYourOrder, @NonNull TextView orderCanceledInstruction,
      @NonNull TextView orderDetailsTitle, @NonNull RecyclerView orderFeesRecyclerView,
      @NonNull TextView orderNumber, @NonNull TextView orderNumberTitle,
      @NonNull TextView orderPlacedDate, @NonNull TextView orderPlacedTitle,
      @NonNull TextView orderStatus, @NonNull RecyclerView orderedProductRecyclerView,
      @NonNull View priceTotalSectionSeparator, @NonNull View productSectionSeparator,
      @NonNull Button rateOrderCta, @NonNull TextView refundBuffer,
      @NonNull ConstraintLayout refundComponentContainer, @NonNull TextView refundStatus,
      @NonNull ConstraintLayout refundTextHolder, @NonNull TextView refundTitleTextView,
      @NonNull ExtendedFloatingActionButton reorderFab,
      @NonNull ConstraintLayout ryoComponentContainer, @NonNull NestedScrollView scrollView,
      @NonNull TextView smallOrderFeeText, @NonNull TextView smallOrderFeeTitle,
      @NonNull SpinnerBinding spinnerLayout, @NonNull TextView subtotalText,
      @NonNull TextView subtotalTitle, @NonNull Barrier summaryBarrier, @NonNull TextView taxesText,
      @NonNull TextView taxesTitle, @NonNull ConstraintLayout textHolder, @NonNull TextView tipText,
      @NonNull TextView tipTitle, @NonNull TextView titleTextView,
      @NonNull ToolbarBinding toolbarContainer, @NonNull TextView totalText,
      @NonNull TextView totalTitle, @NonNull Barrier utensilBarrier,
      @NonNull View utensilsSectionSeparator, @NonNull TextView utensilsText,
      @NonNull TextView utensilsTitle) {
    // Stored as received; the cast to CoordinatorLayout already happened in bind.
    this.rootView = rootView;
    this.deliveryAddress = deliveryAddress;
    this.deliveryAddressLayout = deliveryAddressLayout;
    this.deliveryAddressTitle = deliveryAddressTitle;
    this.deliveryBarrier = deliveryBarrier;
    this.deliveryFeeText = deliveryFeeText;
    this.deliveryFeeTextWaivedAmount = deliveryFeeTextWaivedAmount;
    this.deliveryFeeTextWaivedText = deliveryFeeTextWaivedText;
    this.deliveryFeeTitle = deliveryFeeTitle;
    this.deliveryOrPickupDescription = deliveryOrPickupDescription;
    this.deliveryOrPickupTypeTitle = deliveryOrPickupTypeTitle;
    this.discountsText = discountsText;
    this.discountsTitle = discountsTitle;
    this.getSupportLink = getSupportLink;
    this.giftCompVoucherLedger = giftCompVoucherLedger;
    this.issueWithYourOrder = issueWithYourOrder;
    this.orderCanceledInstruction = orderCanceledInstruction;
    this.orderDetailsTitle = orderDetailsTitle;
    this.orderFeesRecyclerView = orderFeesRecyclerView;
    this.orderNumber = orderNumber;
    this.orderNumberTitle = orderNumberTitle;
    this.orderPlacedDate = orderPlacedDate;
    this.orderPlacedTitle = orderPlacedTitle;
    this.orderStatus = orderStatus;
    this.orderedProductRecyclerView = orderedProductRecyclerView;
    this.priceTotalSectionSeparator = priceTotalSectionSeparator;
    this.productSectionSeparator = productSectionSeparator;
    this.rateOrderCta = rateOrderCta;
    this.refundBuffer = refundBuffer;
    this.refundComponentContainer = refundComponentContainer;
    this.refundStatus = refundStatus;
    this.refundTextHolder = refundTextHolder;
    this.refundTitleTextView = refundTitleTextView;
    this.reorderFab = reorderFab;
    this.ryoComponentContainer = ryoComponentContainer;
    this.scrollView = scrollView;
    this.smallOrderFeeText = smallOrderFeeText;
    this.smallOrderFeeTitle = smallOrderFeeTitle;
    this.spinnerLayout = spinnerLayout;
    this.subtotalText = subtotalText;
    this.subtotalTitle = subtotalTitle;
    this.summaryBarrier = summaryBarrier;
    this.taxesText = taxesText;
    this.taxesTitle = taxesTitle;
    this.textHolder = textHolder;
    this.tipText = tipText;
    this.tipTitle = tipTitle;
    this.titleTextView = titleTextView;
    this.toolbarContainer = toolbarContainer;
    this.totalText = totalText;
    this.totalTitle = totalTitle;
    this.utensilBarrier = utensilBarrier;
    this.utensilsSectionSeparator = utensilsSectionSeparator;
    this.utensilsText = utensilsText;
    this.utensilsTitle = utensilsTitle;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower CoordinatorLayout return type, so callers get
   * the concrete root class without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment. With no parent, LayoutInflater does not build
   * layout parameters for the layout's root element, so they take effect only once the view is
   * added to a container that supplies them.
   */
  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form, so both entry points share one inflate-then-bind path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested. LayoutInflater.inflate
    // with true would return the parent instead of the inflated root, and bind needs the layout's
    // own root. Passing parent still lets the inflater build layout parameters from it.
    View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent, addView is called
    // on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so the returned object points at the same views
    // that are now children of parent.
    return bind(root);
  }

  /**
   * The root must already be a CoordinatorLayout with every listed ID somewhere below it, such as
   * the tree produced by inflate. The result is either a fully populated binding or a thrown
   * exception; null is never returned.
   */
  @NonNull
  public static FragmentOrderDetailsBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so when a lookup fails it still holds the ID that was not
    // found, and the code after the labeled block can name it.
    int id;
    // The labeled block gives every failure a single exit: each break skips the remaining lookups
    // and the return, and lands on the code that builds the exception.
    missingId: {
      id = R.id.delivery_address;
      // ViewBindings.findChildViewById searches below the root, not the root itself, and returns
      // null when the ID is absent. Its generic return is cast at this assignment, so a view of
      // another class under this ID fails here with ClassCastException rather than with the
      // missing-ID message.
      TextView deliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddress == null) {
        // A failure at the first lookup leaves id equal to R.id.delivery_address, so the exception
        // names that view.
        break missingId;
      }

      id = R.id.delivery_address_layout;
      LinearLayout deliveryAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressLayout == null) {
        break missingId;
      }

      id = R.id.delivery_address_title;
      TextView deliveryAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressTitle == null) {
        break missingId;
      }

      id = R.id.delivery_barrier;
      Barrier deliveryBarrier = ViewBindings.findChildViewById(rootView, id);
      if (deliveryBarrier == null) {
        break missingId;
      }

      id = R.id.delivery_fee_text;
      TextView deliveryFeeText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeText == null) {
        break missingId;
      }

      id = R.id.delivery_fee_text_waived_amount;
      TextView deliveryFeeTextWaivedAmount = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeTextWaivedAmount == null) {
        break missingId;
      }

      id = R.id.delivery_fee_text_waived_text;
      TextView deliveryFeeTextWaivedText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeTextWaivedText == null) {
        break missingId;
      }

      id = R.id.delivery_fee_title;
      TextView deliveryFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeTitle == null) {
        break missingId;
      }

      id = R.id.delivery_or_pickup_description;
      TextView deliveryOrPickupDescription = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOrPickupDescription == null) {
        break missingId;
      }

      id = R.id.delivery_or_pickup_type_title;
      TextView deliveryOrPickupTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOrPickupTypeTitle == null) {
        break missingId;
      }

      id = R.id.discounts_text;
      TextView discountsText = ViewBindings.findChildViewById(rootView, id);
      if (discountsText == null) {
        break missingId;
      }

      id = R.id.discounts_title;
      TextView discountsTitle = ViewBindings.findChildViewById(rootView, id);
      if (discountsTitle == null) {
        break missingId;
      }

      id = R.id.get_support_link;
      TextView getSupportLink = ViewBindings.findChildViewById(rootView, id);
      if (getSupportLink == null) {
        break missingId;
      }

      id = R.id.gift_comp_voucher_ledger;
      // Looked up as plain View, because the include is handed to its own binding class on the
      // next step.
      View giftCompVoucherLedger = ViewBindings.findChildViewById(rootView, id);
      if (giftCompVoucherLedger == null) {
        break missingId;
      }
      // Runs only after the null check, so GiftCompVoucherLedgerLayoutBinding.bind always receives
      // a view; lookups inside the include happen in that class, not in this method.
      GiftCompVoucherLedgerLayoutBinding binding_giftCompVoucherLedger = GiftCompVoucherLedgerLayoutBinding.bind(giftCompVoucherLedger);

      id = R.id.issue_with_your_order;
      TextView issueWithYourOrder = ViewBindings.findChildViewById(rootView, id);
      if (issueWithYourOrder == null) {
        break missingId;
      }

      id = R.id.order_canceled_instruction;
      TextView orderCanceledInstruction = ViewBindings.findChildViewById(rootView, id);
      if (orderCanceledInstruction == null) {
        break missingId;
      }

      id = R.id.order_details_title;
      TextView orderDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsTitle == null) {
        break missingId;
      }

      id = R.id.order_fees_recyclerView;
      RecyclerView orderFeesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderFeesRecyclerView == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.order_number_title;
      TextView orderNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTitle == null) {
        break missingId;
      }

      id = R.id.order_placed_date;
      TextView orderPlacedDate = ViewBindings.findChildViewById(rootView, id);
      if (orderPlacedDate == null) {
        break missingId;
      }

      id = R.id.order_placed_title;
      TextView orderPlacedTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderPlacedTitle == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.ordered_product_recycler_view;
      RecyclerView orderedProductRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderedProductRecyclerView == null) {
        break missingId;
      }

      id = R.id.price_total_section_separator;
      // Typed as plain View here too; no subclass check is made beyond the ID match.
      View priceTotalSectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (priceTotalSectionSeparator == null) {
        break missingId;
      }

      id = R.id.product_section_separator;
      View productSectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (productSectionSeparator == null) {
        break missingId;
      }

      id = R.id.rate_order_cta;
      Button rateOrderCta = ViewBindings.findChildViewById(rootView, id);
      if (rateOrderCta == null) {
        break missingId;
      }

      id = R.id.refund_buffer;
      TextView refundBuffer = ViewBindings.findChildViewById(rootView, id);
      if (refundBuffer == null) {
        break missingId;
      }

      id = R.id.refund_component_container;
      ConstraintLayout refundComponentContainer = ViewBindings.findChildViewById(rootView, id);
      if (refundComponentContainer == null) {
        break missingId;
      }

      id = R.id.refund_status;
      TextView refundStatus = ViewBindings.findChildViewById(rootView, id);
      if (refundStatus == null) {
        break missingId;
      }

      id = R.id.refund_text_holder;
      ConstraintLayout refundTextHolder = ViewBindings.findChildViewById(rootView, id);
      if (refundTextHolder == null) {
        break missingId;
      }

      id = R.id.refund_title_text_view;
      TextView refundTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (refundTitleTextView == null) {
        break missingId;
      }

      id = R.id.reorder_fab;
      ExtendedFloatingActionButton reorderFab = ViewBindings.findChildViewById(rootView, id);
      if (reorderFab == null) {
        break missingId;
      }

      id = R.id.ryo_component_container;
      ConstraintLayout ryoComponentContainer = ViewBindings.findChildViewById(rootView, id);
      if (ryoComponentContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.small_order_fee_text;
      TextView smallOrderFeeText = ViewBindings.findChildViewById(rootView, id);
      if (smallOrderFeeText == null) {
        break missingId;
      }

      id = R.id.small_order_fee_title;
      TextView smallOrderFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallOrderFeeTitle == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // Same pattern as the gift voucher include: the found view is wrapped in SpinnerBinding,
      // then the remaining direct lookups continue.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.subtotal_text;
      TextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = R.id.subtotal_title;
      TextView subtotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (subtotalTitle == null) {
        break missingId;
      }

      id = R.id.summary_barrier;
      Barrier summaryBarrier = ViewBindings.findChildViewById(rootView, id);
      if (summaryBarrier == null) {
        break missingId;
      }

      id = R.id.taxes_text;
      TextView taxesText = ViewBindings.findChildViewById(rootView, id);
      if (taxesText == null) {
        break missingId;
      }

      id = R.id.taxes_title;
      TextView taxesTitle = ViewBindings.findChildViewById(rootView, id);
      if (taxesTitle == null) {
        break missingId;
      }

      id = R.id.text_holder;
      ConstraintLayout textHolder = ViewBindings.findChildViewById(rootView, id);
      if (textHolder == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tip_title;
      TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // Third and last nested binding; every lookup after this point yields a direct view.
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.utensil_barrier;
      Barrier utensilBarrier = ViewBindings.findChildViewById(rootView, id);
      if (utensilBarrier == null) {
        break missingId;
      }

      id = R.id.utensils_section_separator;
      View utensilsSectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (utensilsSectionSeparator == null) {
        break missingId;
      }

      id = R.id.utensils_text;
      TextView utensilsText = ViewBindings.findChildViewById(rootView, id);
      if (utensilsText == null) {
        break missingId;
      }

      // Last lookup. The lookups run in alphabetical order of field name, so when several IDs are
      // missing the exception names only the first one in that order; the others surface one at a
      // time on later runs.
      id = R.id.utensils_title;
      TextView utensilsTitle = ViewBindings.findChildViewById(rootView, id);
      if (utensilsTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast throws ClassCastException if the
      // root is another kind of ViewGroup, since no step above checks the root's type.
      return new FragmentOrderDetailsBinding((CoordinatorLayout) rootView, deliveryAddress,
          deliveryAddressLayout, deliveryAddressTitle, deliveryBarrier, deliveryFeeText,
          deliveryFeeTextWaivedAmount, deliveryFeeTextWaivedText, deliveryFeeTitle,
          deliveryOrPickupDescription, deliveryOrPickupTypeTitle, discountsText, discountsTitle,
          getSupportLink, binding_giftCompVoucherLedger, issueWithYourOrder, orderCanceledInstruction,
          orderDetailsTitle, orderFeesRecyclerView, orderNumber, orderNumberTitle, orderPlacedDate,
          orderPlacedTitle, orderStatus, orderedProductRecyclerView, priceTotalSectionSeparator,
          productSectionSeparator, rateOrderCta, refundBuffer, refundComponentContainer,
          refundStatus, refundTextHolder, refundTitleTextView, reorderFab, ryoComponentContainer,
          scrollView, smallOrderFeeText, smallOrderFeeTitle, binding_spinnerLayout, subtotalText,
          subtotalTitle, summaryBarrier, taxesText, taxesTitle, textHolder, tipText, tipTitle,
          titleTextView, binding_toolbarContainer, totalText, totalTitle, utensilBarrier,
          utensilsSectionSeparator, utensilsText, utensilsTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID back into its full
    // package:type/entry name; for example, a missing delivery_address_title yields
    // com.mellatra.android:id/delivery_address_title. It throws Resources.NotFoundException if the
    // ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps bind's @NonNull contract. Callers can tell
    // this failure from other null errors by the message prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
