/*
 * Gives typed references to the views of the fragment_order_review layout, whose root is a
 * NestedScrollView. These include text views for order, fee, tax, tip and total rows, two recycler
 * views, two barriers, a cancel button, a close button and two included sub-layouts. inflate
 * inflates the layout and passes the root to bind. bind resolves the required ids in a fixed
 * sequence and wraps the ledger and spinner includes as nested bindings. It aborts with a
 * NullPointerException naming the first id it cannot find. The root is held twice, as rootView and
 * as orderReviewLayout.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentOrderReviewBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. It is the same object as
   * orderReviewLayout.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  /**
   * A ConstraintLayout Barrier draws nothing. It supplies an edge, derived from the views it
   * references, that other views are constrained against. bind still requires it to be present.
   */
  @NonNull
  public final Barrier deliveryBarrier;

  /**
   * Nested binding for an included layout. Its children are reached through this object, not
   * through fields of this class.
   */
  @NonNull
  public final GiftCompVoucherLedgerLayoutBinding giftCompVoucherLedger;

  @NonNull
  public final Button orderReviewCancelButton;

  /**
   * This and the two waived-amount and waived-text views that follow are separate required
   * lookups. bind fails if the layout lacks any one of them.
   */
  @NonNull
  public final TextView orderReviewDeliveryFeeText;

  @NonNull
  public final TextView orderReviewDeliveryFeeTextWaivedAmount;

  @NonNull
  public final TextView orderReviewDeliveryFeeTextWaivedText;

  @NonNull
  public final TextView orderReviewDeliveryFeeTitle;

  @NonNull
  public final TextView orderReviewDiscounts;

  @NonNull
  public final TextView orderReviewDiscountsNumber;

  /**
   * Not found by id: bind fills it with the root itself, so this field and getRoot() refer to the
   * same NestedScrollView.
   */
  @NonNull
  public final NestedScrollView orderReviewLayout;

  /**
   * One of two RecyclerViews in this layout. This one is found under
   * order_review_order_fees_recyclerView, the other under order_review_recyclerView.
   */
  @NonNull
  public final RecyclerView orderReviewOrderFeesRecyclerView;

  /**
   * Held as a plain View, so only View members such as visibility are available without a cast.
   */
  @NonNull
  public final View orderReviewOrderInfoSeparator;

  @NonNull
  public final TextView orderReviewOrderNumber;

  @NonNull
  public final TextView orderReviewOrderNumberDetail;

  @NonNull
  public final TextView orderReviewPaymentMethod;

  @NonNull
  public final TextView orderReviewPaymentMethodDetail;

  @NonNull
  public final RecyclerView orderReviewRecyclerView;

  @NonNull
  public final TextView orderReviewSmallOrderFeeText;

  @NonNull
  public final TextView orderReviewSmallOrderFeeTitle;

  @NonNull
  public final TextView orderReviewSubTotal;

  @NonNull
  public final TextView orderReviewSubTotalNumber;

  @NonNull
  public final TextView orderReviewTaxes;

  @NonNull
  public final TextView orderReviewTaxesNumber;

  @NonNull
  public final TextView orderReviewTip;

  @NonNull
  public final TextView orderReviewTipNumber;

  @NonNull
  public final TextView orderReviewTotal;

  @NonNull
  public final TextView orderReviewTotalNumber;

  @NonNull
  public final TextView orderReviewYourOrder;

  /**
   * Nested binding for the included spinner layout. The view found under R.id.spinnerLayout is
   * what gets passed to SpinnerBinding.bind.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  /**
   * Second Barrier. Like deliveryBarrier it is looked up by id and must exist even though it shows
   * nothing.
   */
  @NonNull
  public final Barrier summaryBarrier;

  /**
   * Private, so every instance comes from bind after its thirty id lookups succeed.
   * orderReviewLayout is the only argument that is not looked up. All arguments are stored
   * unchanged.
   */
  private FragmentOrderReviewBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton closeBottomSheetBtn, @NonNull Barrier deliveryBarrier,
      @NonNull GiftCompVoucherLedgerLayoutBinding giftCompVoucherLedger,
      @NonNull Button orderReviewCancelButton, @NonNull TextView orderReviewDeliveryFeeText,
      @NonNull TextView orderReviewDeliveryFeeTextWaivedAmount,
      @NonNull TextView orderReviewDeliveryFeeTextWaivedText,
      @NonNull TextView orderReviewDeliveryFeeTitle, @NonNull TextView orderReviewDiscounts,
      @NonNull TextView orderReviewDiscountsNumber, @NonNull NestedScrollView orderReviewLayout,
      @NonNull RecyclerView orderReviewOrderFeesRecyclerView,
      @NonNull View orderReviewOrderInfoSeparator, @NonNull TextView orderReviewOrderNumber,
      @NonNull TextView orderReviewOrderNumberDetail, @NonNull TextView orderReviewPaymentMethod,
      @NonNull TextView orderReviewPaymentMethodDetail,
      @NonNull RecyclerView orderReviewRecyclerView,
      @NonNull TextView orderReviewSmallOrderFeeText,
      @NonNull TextView orderReviewSmallOrderFeeTitle, @NonNull TextView orderReviewSubTotal,
      @NonNull TextView orderReviewSubTotalNumber, @NonNull TextView orderReviewTaxes,
      @NonNull TextView orderReviewTaxesNumber, @NonNull TextView orderReviewTip,
      @NonNull TextView orderReviewTipNumber, @NonNull TextView orderReviewTotal,
      @NonNull TextView orderReviewTotalNumber, @NonNull TextView orderReviewYourOrder,
      @NonNull SpinnerBinding spinnerLayout, @NonNull Barrier summaryBarrier) {
    this.rootView = rootView;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.deliveryBarrier = deliveryBarrier;
    this.giftCompVoucherLedger = giftCompVoucherLedger;
    this.orderReviewCancelButton = orderReviewCancelButton;
    this.orderReviewDeliveryFeeText = orderReviewDeliveryFeeText;
    this.orderReviewDeliveryFeeTextWaivedAmount = orderReviewDeliveryFeeTextWaivedAmount;
    this.orderReviewDeliveryFeeTextWaivedText = orderReviewDeliveryFeeTextWaivedText;
    this.orderReviewDeliveryFeeTitle = orderReviewDeliveryFeeTitle;
    this.orderReviewDiscounts = orderReviewDiscounts;
    this.orderReviewDiscountsNumber = orderReviewDiscountsNumber;
    this.orderReviewLayout = orderReviewLayout;
    this.orderReviewOrderFeesRecyclerView = orderReviewOrderFeesRecyclerView;
    this.orderReviewOrderInfoSeparator = orderReviewOrderInfoSeparator;
    this.orderReviewOrderNumber = orderReviewOrderNumber;
    this.orderReviewOrderNumberDetail = orderReviewOrderNumberDetail;
    this.orderReviewPaymentMethod = orderReviewPaymentMethod;
    this.orderReviewPaymentMethodDetail = orderReviewPaymentMethodDetail;
    this.orderReviewRecyclerView = orderReviewRecyclerView;
    this.orderReviewSmallOrderFeeText = orderReviewSmallOrderFeeText;
    this.orderReviewSmallOrderFeeTitle = orderReviewSmallOrderFeeTitle;
    this.orderReviewSubTotal = orderReviewSubTotal;
    this.orderReviewSubTotalNumber = orderReviewSubTotalNumber;
    this.orderReviewTaxes = orderReviewTaxes;
    this.orderReviewTaxesNumber = orderReviewTaxesNumber;
    this.orderReviewTip = orderReviewTip;
    this.orderReviewTipNumber = orderReviewTipNumber;
    this.orderReviewTotal = orderReviewTotal;
    this.orderReviewTotalNumber = orderReviewTotalNumber;
    this.orderReviewYourOrder = orderReviewYourOrder;
    this.spinnerLayout = spinnerLayout;
    this.summaryBarrier = summaryBarrier;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers can use scrolling methods
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Produces an unattached root whose layout_ attributes are not applied, because no parent is
   * given. The caller is responsible for adding getRoot() to a container.
   */
  @NonNull
  public static FragmentOrderReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed for attaching. With a non-null parent, the inflater still builds
    // layout parameters suited to that container. The returned view is the layout root, which bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_order_review, parent, false);
    if (attachToParent) {
      // addView keeps the layout parameters the inflater set on root, so the view is laid out as
      // if it had been inflated directly into parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderReviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first. A break from this labeled block lands below it with id naming
    // the view that was missing, and nothing else reaches that code.
    missingId: {
      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.delivery_barrier;
      Barrier deliveryBarrier = ViewBindings.findChildViewById(rootView, id);
      if (deliveryBarrier == null) {
        break missingId;
      }

      id = R.id.gift_comp_voucher_ledger;
      // The included root is first found as a plain View, whatever type the included layout
      // declares. Its own binding then resolves the views inside it.
      View giftCompVoucherLedger = ViewBindings.findChildViewById(rootView, id);
      if (giftCompVoucherLedger == null) {
        break missingId;
      }
      // Whatever GiftCompVoucherLedgerLayoutBinding.bind throws passes out of this method
      // uncaught. The message built below therefore only ever names ids checked directly in this
      // method.
      GiftCompVoucherLedgerLayoutBinding binding_giftCompVoucherLedger = GiftCompVoucherLedgerLayoutBinding.bind(giftCompVoucherLedger);

      id = R.id.order_review_cancel_button;
      Button orderReviewCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewCancelButton == null) {
        break missingId;
      }

      id = R.id.order_review_delivery_fee_text;
      TextView orderReviewDeliveryFeeText = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewDeliveryFeeText == null) {
        break missingId;
      }

      id = R.id.order_review_delivery_fee_text_waived_amount;
      TextView orderReviewDeliveryFeeTextWaivedAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewDeliveryFeeTextWaivedAmount == null) {
        break missingId;
      }

      id = R.id.order_review_delivery_fee_text_waived_text;
      TextView orderReviewDeliveryFeeTextWaivedText = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewDeliveryFeeTextWaivedText == null) {
        break missingId;
      }

      id = R.id.order_review_delivery_fee_title;
      TextView orderReviewDeliveryFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewDeliveryFeeTitle == null) {
        break missingId;
      }

      id = R.id.order_review_discounts;
      TextView orderReviewDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewDiscounts == null) {
        break missingId;
      }

      id = R.id.order_review_discounts_number;
      TextView orderReviewDiscountsNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewDiscountsNumber == null) {
        break missingId;
      }

      // This is the root itself rather than a child lookup, so id is not updated. The cast throws
      // ClassCastException at once if the root is not a NestedScrollView, before the remaining
      // lookups run.
      NestedScrollView orderReviewLayout = (NestedScrollView) rootView;

      id = R.id.order_review_order_fees_recyclerView;
      RecyclerView orderReviewOrderFeesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewOrderFeesRecyclerView == null) {
        break missingId;
      }

      id = R.id.order_review_order_info_separator;
      // Looked up as a plain View, so any widget type in the layout satisfies this check as long
      // as the id exists.
      View orderReviewOrderInfoSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewOrderInfoSeparator == null) {
        break missingId;
      }

      id = R.id.order_review_order_number;
      TextView orderReviewOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewOrderNumber == null) {
        break missingId;
      }

      id = R.id.order_review_order_number_detail;
      TextView orderReviewOrderNumberDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewOrderNumberDetail == null) {
        break missingId;
      }

      id = R.id.order_review_payment_method;
      TextView orderReviewPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewPaymentMethod == null) {
        break missingId;
      }

      id = R.id.order_review_payment_method_detail;
      TextView orderReviewPaymentMethodDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewPaymentMethodDetail == null) {
        break missingId;
      }

      id = R.id.order_review_recyclerView;
      RecyclerView orderReviewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewRecyclerView == null) {
        break missingId;
      }

      id = R.id.order_review_small_order_fee_text;
      TextView orderReviewSmallOrderFeeText = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewSmallOrderFeeText == null) {
        break missingId;
      }

      id = R.id.order_review_small_order_fee_title;
      TextView orderReviewSmallOrderFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewSmallOrderFeeTitle == null) {
        break missingId;
      }

      id = R.id.order_review_sub_total;
      TextView orderReviewSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewSubTotal == null) {
        break missingId;
      }

      id = R.id.order_review_sub_total_number;
      TextView orderReviewSubTotalNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewSubTotalNumber == null) {
        break missingId;
      }

      id = R.id.order_review_taxes;
      TextView orderReviewTaxes = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewTaxes == null) {
        break missingId;
      }

      id = R.id.order_review_taxes_number;
      TextView orderReviewTaxesNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewTaxesNumber == null) {
        break missingId;
      }

      id = R.id.order_review_tip;
      TextView orderReviewTip = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewTip == null) {
        break missingId;
      }

      id = R.id.order_review_tip_number;
      TextView orderReviewTipNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewTipNumber == null) {
        break missingId;
      }

      id = R.id.order_review_total;
      TextView orderReviewTotal = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewTotal == null) {
        break missingId;
      }

      id = R.id.order_review_total_number;
      TextView orderReviewTotalNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewTotalNumber == null) {
        break missingId;
      }

      id = R.id.order_review_your_order;
      TextView orderReviewYourOrder = ViewBindings.findChildViewById(rootView, id);
      if (orderReviewYourOrder == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // Same pattern as the ledger: the included root is found as a View and handed to
      // SpinnerBinding.bind. Its own failures propagate without the missing-id message.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.summary_barrier;
      // This is the last required lookup. Reaching the constructor means all thirty ids resolved
      // to non-null views.
      Barrier summaryBarrier = ViewBindings.findChildViewById(rootView, id);
      if (summaryBarrier == null) {
        break missingId;
      }

      // The root is cast again for the constructor. This cannot fail here, since the same cast
      // already succeeded when orderReviewLayout was assigned.
      return new FragmentOrderReviewBinding((NestedScrollView) rootView, closeBottomSheetBtn,
          deliveryBarrier, binding_giftCompVoucherLedger, orderReviewCancelButton,
          orderReviewDeliveryFeeText, orderReviewDeliveryFeeTextWaivedAmount,
          orderReviewDeliveryFeeTextWaivedText, orderReviewDeliveryFeeTitle, orderReviewDiscounts,
          orderReviewDiscountsNumber, orderReviewLayout, orderReviewOrderFeesRecyclerView,
          orderReviewOrderInfoSeparator, orderReviewOrderNumber, orderReviewOrderNumberDetail,
          orderReviewPaymentMethod, orderReviewPaymentMethodDetail, orderReviewRecyclerView,
          orderReviewSmallOrderFeeText, orderReviewSmallOrderFeeTitle, orderReviewSubTotal,
          orderReviewSubTotalNumber, orderReviewTaxes, orderReviewTaxesNumber, orderReviewTip,
          orderReviewTipNumber, orderReviewTotal, orderReviewTotalNumber, orderReviewYourOrder,
          binding_spinnerLayout, summaryBarrier);
    }
    // Example: if order_review_tip_number is absent while every earlier id was found, id still
    // holds R.id.order_review_tip_number. The message then ends with a name of the form
    // package:id/order_review_tip_number. Later ids such as order_review_total are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception. It reaches whichever inflate or bind call started the
    // lookup, and no binding object is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
