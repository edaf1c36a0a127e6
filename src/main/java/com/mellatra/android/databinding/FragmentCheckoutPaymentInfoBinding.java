/*
 * Holds final, typed references to the views of the fragment_checkout_payment_info layout, so
 * callers can reach those views without their own id lookups. Either inflate overload builds the
 * view tree with a LayoutInflater and passes its root to bind. bind finds every required child by
 * resource id, wraps each included sub-layout in its own binding class, and hands the results to
 * the private constructor. bind can also be called on a view tree that already exists. After
 * construction the object only returns what it stored, and getRoot gives back the top
 * CoordinatorLayout that the whole tree hangs from.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.checkbox.CheckBoxComponent;

/**
 * Every field is assigned once in the constructor and never reassigned, so an instance stays tied
 * to the single view tree it was built from. Binding another tree, for example after a fresh
 * inflation, needs a new instance from bind or inflate.
 */
public final class FragmentCheckoutPaymentInfoBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's top CoordinatorLayout. It is exposed only through
   * getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addNewCard;

  @NonNull
  public final ImageView addNewCardImageView;

  @NonNull
  public final TextView addNewGiftCard;

  @NonNull
  public final ImageView addNewGiftCardImageView;

  /**
   * A ConstraintLayout Group draws nothing itself. It applies visibility and elevation changes to
   * the views it references, so setting its visibility shows or hides all of them together rather
   * than one by one.
   */
  @NonNull
  public final Group addPaymentGroup;

  @NonNull
  public final TextInputEditText couponCodeEditText;

  @NonNull
  public final TextInputLayout couponCodeInputLayout;

  /**
   * Not a view but the binding object of an included sub-layout. The same
   * ItemCheckoutPaymentTypeSelectBinding class also backs googlePay, and each instance is bound to
   * a different included root, so their child references never overlap.
   */
  @NonNull
  public final ItemCheckoutPaymentTypeSelectBinding defaultCreditCard;

  /**
   * A Guideline is a ConstraintLayout positioning helper that is never drawn. Views constrained to
   * it move when its position is changed through this reference.
   */
  @NonNull
  public final Guideline deliveryFeeMessagesStartGuideLine;

  /**
   * Another included layout, reached through its own binding class rather than as a raw view, so
   * its children are reached through this object's fields.
   */
  @NonNull
  public final DeliveryFeeWaiverMessageLayoutBinding deliveryFeeWaiverMessageLayout;

  /**
   * A LottieAnimationView renders an animation file rather than a static drawable. It is kept as
   * its own type so animation calls can be made on it without a cast.
   */
  @NonNull
  public final LottieAnimationView deliveryFeeWaiverScooterView;

  @NonNull
  public final ConstraintLayout deliveryFeeWaiverViewContainer;

  @NonNull
  public final TextView discountsText;

  @NonNull
  public final TextView discountsTitle;

  @NonNull
  public final LinearLayout feeDetailsContainer;

  @NonNull
  public final LinearLayout feesLinearLayout;

  @NonNull
  public final TextView feesText;

  @NonNull
  public final TextView feesTextWaivedAmount;

  @NonNull
  public final TextView feesTitle;

  @NonNull
  public final ImageView feesTooltipIcon;

  @NonNull
  public final ImageButton giftCardAddButton;

  @NonNull
  public final TextView giftCardApplied;

  /**
   * Barriers such as this one, paymentBarrier, paymentErrorTextBarrier and summaryBarrier sit at
   * the outer edge of the views they reference. Views constrained to a barrier shift when those
   * referenced views change size or become gone.
   */
  @NonNull
  public final Barrier giftCardApplyBarrier;

  @NonNull
  public final CheckBoxComponent giftCardApplyButtonComponent;

  @NonNull
  public final TextView giftCardSeeDetails;

  @NonNull
  public final TextView giftCardsSectionTitle;

  /**
   * Binding of an included ledger layout. Its child views live inside this nested object, not as
   * fields of this class.
   */
  @NonNull
  public final GiftCompVoucherLedgerLayoutBinding giftCompVoucherLedger;

  /**
   * A second ItemCheckoutPaymentTypeSelectBinding with its own root, independent of
   * defaultCreditCard even though both share one class and so share the same field names.
   */
  @NonNull
  public final ItemCheckoutPaymentTypeSelectBinding googlePay;

  @NonNull
  public final ConstraintLayout ledgerLayout;

  @NonNull
  public final ImageButton paymentAddButton;

  @NonNull
  public final Barrier paymentBarrier;

  @NonNull
  public final MaterialButton paymentContinueButton;

  @NonNull
  public final TextView paymentErrorText;

  @NonNull
  public final Barrier paymentErrorTextBarrier;

  @NonNull
  public final RecyclerView paymentMethodsRecyclerView;

  /**
   * Within a RadioGroup, checking one of its RadioButton children unchecks the others, so at most
   * one of them is checked at a time.
   */
  @NonNull
  public final RadioGroup paymentRadioGroup;

  @NonNull
  public final TextView paymentTypeTitle;

  @NonNull
  public final ImageView promotionsTooltipIcon;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Typed as plain View, so any view class placed under this id satisfies the lookup in bind.
   */
  @NonNull
  public final View separator;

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
  public final TextView tipText;

  @NonNull
  public final TextView tipTitle;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final ConstraintLayout topConstraint;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final TextView viewAllCodesTxtView;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The constructor itself does no checks and simply stores each reference.
   */
  private FragmentCheckoutPaymentInfoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addNewCard, @NonNull ImageView addNewCardImageView,
      @NonNull TextView addNewGiftCard, @NonNull ImageView addNewGiftCardImageView,
      @NonNull Group addPaymentGroup, @NonNull TextInputEditText couponCodeEditText,
      @NonNull TextInputLayout couponCodeInputLayout,
      @NonNull ItemCheckoutPaymentTypeSelectBinding defaultCreditCard,
      @NonNull Guideline deliveryFeeMessagesStartGuideLine,
      @NonNull DeliveryFeeWaiverMessageLayoutBinding deliveryFeeWaiverMessageLayout,
      @NonNull LottieAnimationView deliveryFeeWaiverScooterView,
      @NonNull ConstraintLayout deliveryFeeWaiverViewContainer, @NonNull TextView discountsText,
      @NonNull TextView discountsTitle, @NonNull LinearLayout feeDetailsContainer,
      @NonNull LinearLayout feesLinearLayout, @NonNull TextView feesText,
      @NonNull TextView feesTextWaivedAmount, @NonNull TextView feesTitle,
      @NonNull ImageView feesTooltipIcon, @NonNull ImageButton giftCardAddButton,
      @NonNull TextView giftCardApplied, @NonNull Barrier giftCardApplyBarrier,
      @NonNull CheckBoxComponent giftCardApplyButtonComponent,
      @NonNull TextView giftCardSeeDetails, @NonNull TextView giftCardsSectionTitle,
      @NonNull GiftCompVoucherLedgerLayoutBinding giftCompVoucherLedger,
      @NonNull ItemCheckoutPaymentTypeSelectBinding googlePay,
      @NonNull ConstraintLayout ledgerLayout, @NonNull ImageButton paymentAddButton,
      @NonNull Barrier paymentBarrier, @NonNull MaterialButton paymentContinueButton,
      @NonNull TextView paymentErrorText, @NonNull Barrier paymentErrorTextBarrier,
      @NonNull RecyclerView paymentMethodsRecyclerView, @NonNull RadioGroup paymentRadioGroup,
      @NonNull TextView paymentTypeTitle, @NonNull ImageView promotionsTooltipIcon,
      @NonNull NestedScrollView scrollView, @NonNull View separator,
      @NonNull SpinnerBinding spinnerLayout, @NonNull TextView subtotalText,
      @NonNull TextView subtotalTitle, @NonNull Barrier summaryBarrier,
      @NonNull TextView taxesText, @NonNull TextView taxesTitle, @NonNull TextView tipText,
      @NonNull TextView tipTitle, @NonNull ToolbarBinding toolbarContainer,
      @NonNull ConstraintLayout topConstraint, @NonNull TextView totalText,
      @NonNull TextView totalTitle, @NonNull TextView viewAllCodesTxtView) {
    this.rootView = rootView;
    this.addNewCard = addNewCard;
    this.addNewCardImageView = addNewCardImageView;
    this.addNewGiftCard = addNewGiftCard;
    this.addNewGiftCardImageView = addNewGiftCardImageView;
    this.addPaymentGroup = addPaymentGroup;
    this.couponCodeEditText = couponCodeEditText;
    this.couponCodeInputLayout = couponCodeInputLayout;
    this.defaultCreditCard = defaultCreditCard;
    this.deliveryFeeMessagesStartGuideLine = deliveryFeeMessagesStartGuideLine;
    this.deliveryFeeWaiverMessageLayout = deliveryFeeWaiverMessageLayout;
    this.deliveryFeeWaiverScooterView = deliveryFeeWaiverScooterView;
    this.deliveryFeeWaiverViewContainer = deliveryFeeWaiverViewContainer;
    this.discountsText = discountsText;
    this.discountsTitle = discountsTitle;
    this.feeDetailsContainer = feeDetailsContainer;
    this.feesLinearLayout = feesLinearLayout;
    this.feesText = feesText;
    this.feesTextWaivedAmount = feesTextWaivedAmount;
    this.feesTitle = feesTitle;
    this.feesTooltipIcon = feesTooltipIcon;
    this.giftCardAddButton = giftCardAddButton;
    this.giftCardApplied = giftCardApplied;
    this.giftCardApplyBarrier = giftCardApplyBarrier;
    this.giftCardApplyButtonComponent = giftCardApplyButtonComponent;
    this.giftCardSeeDetails = giftCardSeeDetails;
    this.giftCardsSectionTitle = giftCardsSectionTitle;
    this.giftCompVoucherLedger = giftCompVoucherLedger;
    this.googlePay = googlePay;
    this.ledgerLayout = ledgerLayout;
    this.paymentAddButton = paymentAddButton;
    this.paymentBarrier = paymentBarrier;
    this.paymentContinueButton = paymentContinueButton;
    this.paymentErrorText = paymentErrorText;
    this.paymentErrorTextBarrier = paymentErrorTextBarrier;
    this.paymentMethodsRecyclerView = paymentMethodsRecyclerView;
    this.paymentRadioGroup = paymentRadioGroup;
    this.paymentTypeTitle = paymentTypeTitle;
    this.promotionsTooltipIcon = promotionsTooltipIcon;
    this.scrollView = scrollView;
    this.separator = separator;
    this.spinnerLayout = spinnerLayout;
    this.subtotalText = subtotalText;
    this.subtotalTitle = subtotalTitle;
    this.summaryBarrier = summaryBarrier;
    this.taxesText = taxesText;
    this.taxesTitle = taxesTitle;
    this.tipText = tipText;
    this.tipTitle = tipTitle;
    this.toolbarContainer = toolbarContainer;
    this.topConstraint = topConstraint;
    this.totalText = totalText;
    this.totalTitle = totalTitle;
    this.viewAllCodesTxtView = viewAllCodesTxtView;
  }

  /**
   * Narrows the ViewBinding return type from View to CoordinatorLayout, which Java allows when
   * overriding. The result is the same view that bind received, cast once there.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent. With a null parent the inflater does not turn the root's XML layout attributes
   * into LayoutParams, so whatever later adds this root to a container has to supply its own.
   */
  @NonNull
  public static FragmentCheckoutPaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation goes through the parent, if one is given, so the root gets LayoutParams that match
   * that parent's type. The result still holds only the references that bind finds under the new
   * root.
   */
  @NonNull
  public static FragmentCheckoutPaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attach set to true, inflate returns the
    // parent instead of the layout's own root, and bind would then run on the wrong view.
    View root = inflater.inflate(R.layout.fragment_checkout_payment_info, parent, false);
    // Attaching happens by hand here, after inflation, so root keeps pointing at the layout's own
    // top view. This path needs a non-null parent: with parent null and attachToParent true,
    // addView throws a NullPointerException before bind ever runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose top is a CoordinatorLayout holding every id listed below. The
   * lookups run in a fixed order, so when several views are missing, only the first one in that
   * order is reported.
   */
  @NonNull
  public static FragmentCheckoutPaymentInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // Labelled block: each failed lookup breaks out to the code after the block and skips the
    // return. Getting through the whole block without a break is the only way an instance is
    // built. id is reassigned before each lookup, so after a break it still holds the id that
    // failed.
    missingId: {
      id = R.id.add_new_card;
      // findChildViewById returns a generic type that Java casts to the declared local type right
      // here. A view that exists under this id but has another class causes a ClassCastException
      // at this assignment, not the missing-view error thrown at the end.
      TextView addNewCard = ViewBindings.findChildViewById(rootView, id);
      if (addNewCard == null) {
        break missingId;
      }

      id = R.id.add_new_card_image_view;
      ImageView addNewCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (addNewCardImageView == null) {
        break missingId;
      }

      id = R.id.add_new_gift_card;
      TextView addNewGiftCard = ViewBindings.findChildViewById(rootView, id);
      if (addNewGiftCard == null) {
        break missingId;
      }

      id = R.id.add_new_gift_card_image_view;
      ImageView addNewGiftCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (addNewGiftCardImageView == null) {
        break missingId;
      }

      id = R.id.add_payment_group;
      Group addPaymentGroup = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentGroup == null) {
        break missingId;
      }

      id = R.id.coupon_code_edit_text;
      TextInputEditText couponCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeEditText == null) {
        break missingId;
      }

      id = R.id.coupon_code_input_layout;
      TextInputLayout couponCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.default_credit_card;
      // Included layouts are first found as a plain View and null-checked like any other child.
      // Only after that is the view handed to its own binding class, so a missing include is
      // reported here under its own id.
      View defaultCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (defaultCreditCard == null) {
        break missingId;
      }
      // The binding_ prefix keeps the nested binding apart from the raw View local of the same
      // name. Only the binding is passed to the constructor; the raw view is not kept.
      ItemCheckoutPaymentTypeSelectBinding binding_defaultCreditCard = ItemCheckoutPaymentTypeSelectBinding.bind(defaultCreditCard);

      id = R.id.delivery_fee_messages_start_guide_line;
      Guideline deliveryFeeMessagesStartGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeMessagesStartGuideLine == null) {
        break missingId;
      }

      id = R.id.delivery_fee_waiver_message_layout;
      View deliveryFeeWaiverMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeWaiverMessageLayout == null) {
        break missingId;
      }
      // Nested bind calls run in the middle of the sequence, so an exception thrown by one of them
      // ends the outer lookup at this point, and the ids after it are never checked.
      DeliveryFeeWaiverMessageLayoutBinding binding_deliveryFeeWaiverMessageLayout = DeliveryFeeWaiverMessageLayoutBinding.bind(deliveryFeeWaiverMessageLayout);

      id = R.id.delivery_fee_waiver_scooter_view;
      LottieAnimationView deliveryFeeWaiverScooterView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeWaiverScooterView == null) {
        break missingId;
      }

      id = R.id.delivery_fee_waiver_view_container;
      ConstraintLayout deliveryFeeWaiverViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeWaiverViewContainer == null) {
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

      id = R.id.fee_details_container;
      LinearLayout feeDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (feeDetailsContainer == null) {
        break missingId;
      }

      id = R.id.fees_linear_layout;
      LinearLayout feesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (feesLinearLayout == null) {
        break missingId;
      }

      id = R.id.fees_text;
      TextView feesText = ViewBindings.findChildViewById(rootView, id);
      if (feesText == null) {
        break missingId;
      }

      id = R.id.fees_text_waived_amount;
      TextView feesTextWaivedAmount = ViewBindings.findChildViewById(rootView, id);
      if (feesTextWaivedAmount == null) {
        break missingId;
      }

      id = R.id.fees_title;
      TextView feesTitle = ViewBindings.findChildViewById(rootView, id);
      if (feesTitle == null) {
        break missingId;
      }

      id = R.id.fees_tooltip_icon;
      ImageView feesTooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (feesTooltipIcon == null) {
        break missingId;
      }

      id = R.id.gift_card_add_button;
      ImageButton giftCardAddButton = ViewBindings.findChildViewById(rootView, id);
      if (giftCardAddButton == null) {
        break missingId;
      }

      id = R.id.gift_card_applied;
      TextView giftCardApplied = ViewBindings.findChildViewById(rootView, id);
      if (giftCardApplied == null) {
        break missingId;
      }

      id = R.id.gift_card_apply_barrier;
      Barrier giftCardApplyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (giftCardApplyBarrier == null) {
        break missingId;
      }

      id = R.id.gift_card_apply_button_component;
      CheckBoxComponent giftCardApplyButtonComponent = ViewBindings.findChildViewById(rootView, id);
      if (giftCardApplyButtonComponent == null) {
        break missingId;
      }

      id = R.id.gift_card_see_details;
      TextView giftCardSeeDetails = ViewBindings.findChildViewById(rootView, id);
      if (giftCardSeeDetails == null) {
        break missingId;
      }

      id = R.id.gift_cards_section_title;
      TextView giftCardsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftCardsSectionTitle == null) {
        break missingId;
      }

      id = R.id.gift_comp_voucher_ledger;
      View giftCompVoucherLedger = ViewBindings.findChildViewById(rootView, id);
      if (giftCompVoucherLedger == null) {
        break missingId;
      }
      GiftCompVoucherLedgerLayoutBinding binding_giftCompVoucherLedger = GiftCompVoucherLedgerLayoutBinding.bind(giftCompVoucherLedger);

      id = R.id.google_pay;
      View googlePay = ViewBindings.findChildViewById(rootView, id);
      if (googlePay == null) {
        break missingId;
      }
      // Bound with the same class as defaultCreditCard, giving a second, independent set of
      // references inside a different included view.
      ItemCheckoutPaymentTypeSelectBinding binding_googlePay = ItemCheckoutPaymentTypeSelectBinding.bind(googlePay);

      id = R.id.ledger_layout;
      ConstraintLayout ledgerLayout = ViewBindings.findChildViewById(rootView, id);
      if (ledgerLayout == null) {
        break missingId;
      }

      id = R.id.payment_add_button;
      ImageButton paymentAddButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentAddButton == null) {
        break missingId;
      }

      id = R.id.payment_barrier;
      Barrier paymentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (paymentBarrier == null) {
        break missingId;
      }

      id = R.id.payment_continue_button;
      MaterialButton paymentContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentContinueButton == null) {
        break missingId;
      }

      id = R.id.payment_error_text;
      TextView paymentErrorText = ViewBindings.findChildViewById(rootView, id);
      if (paymentErrorText == null) {
        break missingId;
      }

      id = R.id.payment_error_text_barrier;
      Barrier paymentErrorTextBarrier = ViewBindings.findChildViewById(rootView, id);
      if (paymentErrorTextBarrier == null) {
        break missingId;
      }

      id = R.id.payment_methods_recycler_view;
      RecyclerView paymentMethodsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsRecyclerView == null) {
        break missingId;
      }

      id = R.id.payment_radio_group;
      RadioGroup paymentRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentRadioGroup == null) {
        break missingId;
      }

      id = R.id.payment_type_title;
      TextView paymentTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeTitle == null) {
        break missingId;
      }

      id = R.id.promotions_tooltip_icon;
      ImageView promotionsTooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTooltipIcon == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // This id resource is named spinnerLayout, unlike the snake_case ids around it. The field
      // and local names match it as written.
      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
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

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The toolbar include is wrapped the same way: null-checked as a View first, then bound
      // through ToolbarBinding.
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      id = R.id.top_constraint;
      ConstraintLayout topConstraint = ViewBindings.findChildViewById(rootView, id);
      if (topConstraint == null) {
        break missingId;
      }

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

      id = R.id.view_all_codes_txt_view;
      TextView viewAllCodesTxtView = ViewBindings.findChildViewById(rootView, id);
      if (viewAllCodesTxtView == null) {
        break missingId;
      }

      // Every local is known to be non-null here. The cast of the root to CoordinatorLayout is the
      // last check, so a tree whose top is some other ViewGroup passes every lookup and then fails
      // with a ClassCastException.
      return new FragmentCheckoutPaymentInfoBinding((CoordinatorLayout) rootView, addNewCard,
          addNewCardImageView, addNewGiftCard, addNewGiftCardImageView, addPaymentGroup,
          couponCodeEditText, couponCodeInputLayout, binding_defaultCreditCard,
          deliveryFeeMessagesStartGuideLine, binding_deliveryFeeWaiverMessageLayout,
          deliveryFeeWaiverScooterView, deliveryFeeWaiverViewContainer, discountsText, discountsTitle,
          feeDetailsContainer, feesLinearLayout, feesText, feesTextWaivedAmount, feesTitle,
          feesTooltipIcon, giftCardAddButton, giftCardApplied, giftCardApplyBarrier,
          giftCardApplyButtonComponent, giftCardSeeDetails, giftCardsSectionTitle,
          binding_giftCompVoucherLedger, binding_googlePay, ledgerLayout, paymentAddButton,
          paymentBarrier, paymentContinueButton, paymentErrorText, paymentErrorTextBarrier,
          paymentMethodsRecyclerView, paymentRadioGroup, paymentTypeTitle, promotionsTooltipIcon,
          scrollView, separator, binding_spinnerLayout, subtotalText, subtotalTitle, summaryBarrier,
          taxesText, taxesTitle, tipText, tipTitle, binding_toolbarContainer, topConstraint,
          totalText, totalTitle, viewAllCodesTxtView);
    }
    // Reached only through a break. getResourceName turns the saved id into its full name of the
    // form package:type/entry. If payment_error_text were absent, id would still hold
    // R.id.payment_error_text, and the message would end with
    // com.mellatra.android:id/payment_error_text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of bind or inflate never receive a
    // partly filled binding. They either get every reference or an exception naming the first id
    // that is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
