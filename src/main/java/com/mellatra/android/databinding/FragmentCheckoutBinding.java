/*
 * Holds typed references to the views the checkout screen layout needs, so callers reach them
 * without repeated ID lookups. An instance comes only from inflate or bind. Inflate builds
 * R.layout.fragment_checkout and hands the new tree to bind. Bind finds each child ID in turn,
 * wraps included sub-layouts in their own binding classes, and passes everything to the private
 * constructor. If any required view is absent, bind stops at that view and throws a
 * NullPointerException naming its ID, so no partly filled object is ever returned.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.Accordion;

/**
 * Implements ViewBinding so generic code can reach the inflated tree through getRoot. Every public
 * field is final and marked non-null. That holds because bind builds an instance only after every
 * lookup has succeeded, so code reading these fields needs no null checks. Nothing in this class
 * reassigns them after construction.
 */
public final class FragmentCheckoutBinding implements ViewBinding {
  /**
   * Kept private because getRoot exposes it under the ViewBinding contract. It is the same View
   * that bind received, cast to CoordinatorLayout, so the checkout layout's top element must be a
   * CoordinatorLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout checkoutItemsContainer;

  @NonNull
  public final TextView checkoutTitle;

  @NonNull
  public final TextView compCardPay;

  @NonNull
  public final TextView contactInfoDescription;

  @NonNull
  public final ImageButton contactInfoEditButton;

  @NonNull
  public final TextView contactInfoTitle;

  @NonNull
  public final View contactSectionSeparator;

  @NonNull
  public final TextView customTipDisplayedText;

  @NonNull
  public final TextView customTipEditLink;

  /**
   * The edit text and its TextInputLayout are bound as separate fields, and deliveryNotesEditText
   * with deliveryNotesInputLayout follow the same pairing. In the Material library, hints and
   * error messages are set on the layout, while the entered text is read from the edit text, so
   * callers usually need both.
   */
  @NonNull
  public final TextInputEditText cvvEditText;

  @NonNull
  public final TextInputLayout cvvInputLayout;

  @NonNull
  public final TextView defaultCreditCardPay;

  /**
   * A ConstraintLayout Guideline is an invisible anchor that sibling views constrain to. Because
   * it is exposed, callers can reposition it at runtime, for example with setGuidelinePercent, and
   * every view constrained to it moves with it; halfScreenVerticalGuideline works the same way.
   */
  @NonNull
  public final Guideline deliveryFeeMessagesStartGuideLine;

  /**
   * Holds a nested binding rather than a raw view. Bind finds the included layout's root by its ID
   * and wraps it with that layout's own bind method, so the inner views of the include are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final DeliveryFeeWaiverMessageLayoutBinding deliveryFeeWaiverMessageLayout;

  @NonNull
  public final LottieAnimationView deliveryFeeWaiverScooterView;

  @NonNull
  public final ConstraintLayout deliveryFeeWaiverViewContainer;

  @NonNull
  public final Accordion deliveryInstructions;

  @NonNull
  public final TextInputEditText deliveryNotesEditText;

  @NonNull
  public final TextInputLayout deliveryNotesInputLayout;

  @NonNull
  public final GridViewBinding deliveryOptions;

  @NonNull
  public final TextView deliveryOptionsTextView;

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
  public final TextView giftCardPay;

  @NonNull
  public final GiftCompVoucherLedgerLayoutBinding giftCompVoucherLedger;

  @NonNull
  public final TextView googlePay;

  @NonNull
  public final Guideline halfScreenVerticalGuideline;

  /**
   * A ConstraintLayout Barrier takes the position of the outermost edge among the views it
   * references; handoffModeBarrier and summaryBarrier work the same way. Views constrained to a
   * barrier shift when a referenced view grows, for example with longer text, or is set to GONE.
   */
  @NonNull
  public final Barrier handoffLocationBarrier;

  @NonNull
  public final ImageButton handoffLocationEditButton;

  @NonNull
  public final View handoffLocationSeparator;

  @NonNull
  public final TextView handoffLocationTextView;

  @NonNull
  public final Barrier handoffModeBarrier;

  @NonNull
  public final TextView handoffModeDescription;

  @NonNull
  public final ImageButton handoffModeEditButton;

  /**
   * A ConstraintLayout Group passes its visibility and elevation on to every view it references.
   * Calling setVisibility on this one field therefore shows or hides all of them together, and
   * setting their visibility one by one can be overridden by the group's own state.
   */
  @NonNull
  public final Group handoffModeGroup;

  @NonNull
  public final ImageView handoffModeImageView;

  @NonNull
  public final View handoffModeSeparator;

  @NonNull
  public final TextView handoffModeTitle;

  @NonNull
  public final TextView handoffTypeLocationTitleTextView;

  @NonNull
  public final MaterialButton payFab;

  @NonNull
  public final ImageButton paymentMethodEditButton;

  @NonNull
  public final LinearLayout paymentMethodView;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final View pickupSectionSeparator;

  @NonNull
  public final TextView pickupTimeAsapTextView;

  @NonNull
  public final ImageButton pickupTimeEditButton;

  @NonNull
  public final TextView pickupTimeTitle;

  @NonNull
  public final ImageView promotionsTooltipIcon;

  @NonNull
  public final TextView reviewOrderTitle;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Stored as the spinner include's binding object rather than its root view, so the spinner's
   * inner views are reached through it. Like every field here, it is guaranteed non-null only
   * because bind checks the lookup before construction.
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
  public final TextView tipText;

  @NonNull
  public final TextView tipTitle;

  @NonNull
  public final FlexboxLayout tippingChipsContainer;

  @NonNull
  public final Chip tippingCustomChip;

  @NonNull
  public final TextView tippingDescriptionTextView;

  @NonNull
  public final Chip tippingFirstChip;

  @NonNull
  public final Chip tippingSecondChip;

  @NonNull
  public final View tippingSectionSeparator;

  @NonNull
  public final Chip tippingThirdChip;

  @NonNull
  public final TextView tippingTitleTextView;

  /**
   * toolbarContainer and utensilsView both hold wrapper bindings for included layouts.
   * utensilsViewLayout, two fields below, is a separate ID kept as a plain ConstraintLayout, so
   * the two are not interchangeable.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final ConstraintLayout topConstraint;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final UtensilsViewBinding utensilsView;

  @NonNull
  public final ConstraintLayout utensilsViewLayout;

  @NonNull
  public final TextView voucherCardPay;

  /**
   * Private, so the only way to get an instance is bind, which supplies non-null arguments after
   * checking each lookup. Parameters follow the alphabetical field order that bind uses. Swapping
   * two arguments of the same type, such as two TextViews, would still compile but put views in
   * the wrong fields, so this order must be kept exactly when views are added or removed.
   */
  private FragmentCheckoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout checkoutItemsContainer, @NonNull TextView checkoutTitle,
      @NonNull TextView compCardPay, @NonNull TextView contactInfoDescription,
      @NonNull ImageButton contactInfoEditButton, @NonNull TextView contactInfoTitle,
      @NonNull View contactSectionSeparator, @NonNull TextView customTipDisplayedText,
      @NonNull TextView customTipEditLink, @NonNull TextInputEditText cvvEditText,
      @NonNull TextInputLayout cvvInputLayout, @NonNull TextView defaultCreditCardPay,
      @NonNull Guideline deliveryFeeMessagesStartGuideLine,
      @NonNull DeliveryFeeWaiverMessageLayoutBinding deliveryFeeWaiverMessageLayout,
      @NonNull LottieAnimationView deliveryFeeWaiverScooterView,
      @NonNull ConstraintLayout deliveryFeeWaiverViewContainer,
      @NonNull Accordion deliveryInstructions, @NonNull TextInputEditText deliveryNotesEditText,
      @NonNull TextInputLayout deliveryNotesInputLayout,
      @NonNull GridViewBinding deliveryOptions, @NonNull TextView deliveryOptionsTextView,
      @NonNull TextView discountsText, @NonNull TextView discountsTitle,
      @NonNull LinearLayout feeDetailsContainer, @NonNull LinearLayout feesLinearLayout,
      @NonNull TextView feesText, @NonNull TextView feesTextWaivedAmount,
      @NonNull TextView feesTitle, @NonNull ImageView feesTooltipIcon,
      @NonNull TextView giftCardPay, @NonNull GiftCompVoucherLedgerLayoutBinding giftCompVoucherLedger,
      @NonNull TextView googlePay, @NonNull Guideline halfScreenVerticalGuideline,
      @NonNull Barrier handoffLocationBarrier, @NonNull ImageButton handoffLocationEditButton,
      @NonNull View handoffLocationSeparator, @NonNull TextView handoffLocationTextView,
      @NonNull Barrier handoffModeBarrier, @NonNull TextView handoffModeDescription,
      @NonNull ImageButton handoffModeEditButton, @NonNull Group handoffModeGroup,
      @NonNull ImageView handoffModeImageView, @NonNull View handoffModeSeparator,
      @NonNull TextView handoffModeTitle, @NonNull TextView handoffTypeLocationTitleTextView,
      @NonNull MaterialButton payFab, @NonNull ImageButton paymentMethodEditButton,
      @NonNull LinearLayout paymentMethodView, @NonNull TextView paymentTitle,
      @NonNull View pickupSectionSeparator, @NonNull TextView pickupTimeAsapTextView,
      @NonNull ImageButton pickupTimeEditButton, @NonNull TextView pickupTimeTitle,
      @NonNull ImageView promotionsTooltipIcon, @NonNull TextView reviewOrderTitle,
      @NonNull NestedScrollView scrollView, @NonNull SpinnerBinding spinnerLayout,
      @NonNull TextView subtotalText, @NonNull TextView subtotalTitle,
      @NonNull Barrier summaryBarrier, @NonNull TextView taxesText,
      @NonNull TextView taxesTitle, @NonNull TextView tipText, @NonNull TextView tipTitle,
      @NonNull FlexboxLayout tippingChipsContainer, @NonNull Chip tippingCustomChip,
      @NonNull TextView tippingDescriptionTextView, @NonNull Chip tippingFirstChip,
      @NonNull Chip tippingSecondChip, @NonNull View tippingSectionSeparator,
      @NonNull Chip tippingThirdChip, @NonNull TextView tippingTitleTextView,
      @NonNull ToolbarBinding toolbarContainer, @NonNull ConstraintLayout topConstraint,
      @NonNull TextView totalText, @NonNull TextView totalTitle,
      @NonNull UtensilsViewBinding utensilsView, @NonNull ConstraintLayout utensilsViewLayout,
      @NonNull TextView voucherCardPay) {
    // Only plain assignments happen here. The constructor does no checks of its own and relies on
    // bind having confirmed every reference; a caller inside this class that skipped bind could
    // store nulls in fields marked non-null.
    this.rootView = rootView;
    this.checkoutItemsContainer = checkoutItemsContainer;
    this.checkoutTitle = checkoutTitle;
    this.compCardPay = compCardPay;
    this.contactInfoDescription = contactInfoDescription;
    this.contactInfoEditButton = contactInfoEditButton;
    this.contactInfoTitle = contactInfoTitle;
    this.contactSectionSeparator = contactSectionSeparator;
    this.customTipDisplayedText = customTipDisplayedText;
    this.customTipEditLink = customTipEditLink;
    this.cvvEditText = cvvEditText;
    this.cvvInputLayout = cvvInputLayout;
    this.defaultCreditCardPay = defaultCreditCardPay;
    this.deliveryFeeMessagesStartGuideLine = deliveryFeeMessagesStartGuideLine;
    this.deliveryFeeWaiverMessageLayout = deliveryFeeWaiverMessageLayout;
    this.deliveryFeeWaiverScooterView = deliveryFeeWaiverScooterView;
    this.deliveryFeeWaiverViewContainer = deliveryFeeWaiverViewContainer;
    this.deliveryInstructions = deliveryInstructions;
    this.deliveryNotesEditText = deliveryNotesEditText;
    this.deliveryNotesInputLayout = deliveryNotesInputLayout;
    this.deliveryOptions = deliveryOptions;
    this.deliveryOptionsTextView = deliveryOptionsTextView;
    this.discountsText = discountsText;
    this.discountsTitle = discountsTitle;
    this.feeDetailsContainer = feeDetailsContainer;
    this.feesLinearLayout = feesLinearLayout;
    this.feesText = feesText;
    this.feesTextWaivedAmount = feesTextWaivedAmount;
    this.feesTitle = feesTitle;
    this.feesTooltipIcon = feesTooltipIcon;
    this.giftCardPay = giftCardPay;
    this.giftCompVoucherLedger = giftCompVoucherLedger;
    this.googlePay = googlePay;
    this.halfScreenVerticalGuideline = halfScreenVerticalGuideline;
    this.handoffLocationBarrier = handoffLocationBarrier;
    this.handoffLocationEditButton = handoffLocationEditButton;
    this.handoffLocationSeparator = handoffLocationSeparator;
    this.handoffLocationTextView = handoffLocationTextView;
    this.handoffModeBarrier = handoffModeBarrier;
    this.handoffModeDescription = handoffModeDescription;
    this.handoffModeEditButton = handoffModeEditButton;
    this.handoffModeGroup = handoffModeGroup;
    this.handoffModeImageView = handoffModeImageView;
    this.handoffModeSeparator = handoffModeSeparator;
    this.handoffModeTitle = handoffModeTitle;
    this.handoffTypeLocationTitleTextView = handoffTypeLocationTitleTextView;
    this.payFab = payFab;
    this.paymentMethodEditButton = paymentMethodEditButton;
    this.paymentMethodView = paymentMethodView;
    this.paymentTitle = paymentTitle;
    this.pickupSectionSeparator = pickupSectionSeparator;
    this.pickupTimeAsapTextView = pickupTimeAsapTextView;
    this.pickupTimeEditButton = pickupTimeEditButton;
    this.pickupTimeTitle = pickupTimeTitle;
    this.promotionsTooltipIcon = promotionsTooltipIcon;
    this.reviewOrderTitle = reviewOrderTitle;
    this.scrollView = scrollView;
    this.spinnerLayout = spinnerLayout;
    this.subtotalText = subtotalText;
    this.subtotalTitle = subtotalTitle;
    this.summaryBarrier = summaryBarrier;
    this.taxesText = taxesText;
    this.taxesTitle = taxesTitle;
    this.tipText = tipText;
    this.tipTitle = tipTitle;
    this.tippingChipsContainer = tippingChipsContainer;
    this.tippingCustomChip = tippingCustomChip;
    this.tippingDescriptionTextView = tippingDescriptionTextView;
    this.tippingFirstChip = tippingFirstChip;
    this.tippingSecondChip = tippingSecondChip;
    this.tippingSectionSeparator = tippingSectionSeparator;
    this.tippingThirdChip = tippingThirdChip;
    this.tippingTitleTextView = tippingTitleTextView;
    this.toolbarContainer = toolbarContainer;
    this.topConstraint = topConstraint;
    this.totalText = totalText;
    this.totalTitle = totalTitle;
    this.utensilsView = utensilsView;
    this.utensilsViewLayout = utensilsViewLayout;
    this.voucherCardPay = voucherCardPay;
  }

  /**
   * Meets the ViewBinding contract by returning the view bind received. The return type is
   * narrowed to CoordinatorLayout, so callers get the concrete root type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached tree: it passes a null parent and false. With no parent, the inflater
   * cannot build parent-specific LayoutParams for the root, and the caller must attach getRoot
   * itself.
   */
  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the checkout layout and binds it. When attachToParent is true, parent must be
   * non-null, because it is dereferenced to add the view. When parent is null, attachToParent must
   * be false.
   */
  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attaching. With true, LayoutInflater.inflate
    // would return parent instead of the new tree, while bind needs the inflated layout's own
    // root. Passing parent still lets the inflater build LayoutParams that fit parent's type.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      // Adding the view by hand gives the same attachment as attachToRoot true, while root keeps
      // pointing at the inflated layout. The add happens before bind, so parent already holds the
      // view while the lookups run.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated checkout tree. It throws NullPointerException naming the first
   * required ID it cannot find. It throws ClassCastException if a found view has a different type
   * than its field, or if the root is not a CoordinatorLayout.
   */
  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed. The error message at the end reads it from here.
    int id;
    // The labeled block works as a structured early exit. Each failed lookup breaks out of it,
    // skipping all later lookups and the constructor call, and control falls to the error path
    // below. The label shares its name with the String local declared after the block, which Java
    // allows because labels have their own namespace.
    missingId: {
      // Lookups run in alphabetical order of field name, and that order decides which ID is
      // reported. For example, if both cvv_edit_text and total_text were absent, the break would
      // happen at cvv_edit_text, and only that name would appear in the exception.
      // findChildViewById searches the root's children and their subtrees, not the root view
      // itself.
      id = R.id.checkout_items_container;
      // The generic return type is inferred from the declared local type. The inserted cast
      // therefore throws ClassCastException if a view with this ID exists but is not a
      // LinearLayout, while a missing view yields null and takes the break instead.
      LinearLayout checkoutItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutItemsContainer == null) {
        break missingId;
      }

      id = R.id.checkout_title;
      TextView checkoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTitle == null) {
        break missingId;
      }

      id = R.id.comp_card_pay;
      TextView compCardPay = ViewBindings.findChildViewById(rootView, id);
      if (compCardPay == null) {
        break missingId;
      }

      id = R.id.contact_info_description;
      TextView contactInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoDescription == null) {
        break missingId;
      }

      id = R.id.contact_info_edit_button;
      ImageButton contactInfoEditButton = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoEditButton == null) {
        break missingId;
      }

      id = R.id.contact_info_title;
      TextView contactInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoTitle == null) {
        break missingId;
      }

      id = R.id.contact_section_separator;
      // Declared as plain View, so any widget type with this ID is accepted; only its presence is
      // checked. handoffLocationSeparator, handoffModeSeparator, pickupSectionSeparator and
      // tippingSectionSeparator are handled the same way.
      View contactSectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (contactSectionSeparator == null) {
        break missingId;
      }

      id = R.id.custom_tip_displayed_text;
      TextView customTipDisplayedText = ViewBindings.findChildViewById(rootView, id);
      if (customTipDisplayedText == null) {
        break missingId;
      }

      id = R.id.custom_tip_edit_link;
      TextView customTipEditLink = ViewBindings.findChildViewById(rootView, id);
      if (customTipEditLink == null) {
        break missingId;
      }

      id = R.id.cvv_edit_text;
      TextInputEditText cvvEditText = ViewBindings.findChildViewById(rootView, id);
      if (cvvEditText == null) {
        break missingId;
      }

      id = R.id.cvv_input_layout;
      TextInputLayout cvvInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cvvInputLayout == null) {
        break missingId;
      }

      id = R.id.default_credit_card_pay;
      TextView defaultCreditCardPay = ViewBindings.findChildViewById(rootView, id);
      if (defaultCreditCardPay == null) {
        break missingId;
      }

      id = R.id.delivery_fee_messages_start_guide_line;
      // Guideline, and the Barrier and Group lookups further down, are View subclasses that live
      // inside ConstraintLayout. They are found by ID the same way as visible widgets and are just
      // as required: a missing helper aborts bind like a missing text view.
      Guideline deliveryFeeMessagesStartGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeMessagesStartGuideLine == null) {
        break missingId;
      }

      id = R.id.delivery_fee_waiver_message_layout;
      // Included layouts are first found as plain Views, so this lookup accepts any root type for
      // the include. The null check still happens here, before the nested binding is created.
      View deliveryFeeWaiverMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeWaiverMessageLayout == null) {
        break missingId;
      }
      // The binding_ prefix keeps the wrapper apart from the raw View local of the same base name,
      // which is still in scope. The constructor receives this wrapper, not the view, and the raw
      // view is not stored.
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

      id = R.id.delivery_instructions;
      // Accordion is an app widget class. The inferred cast requires the view with this ID to be
      // an Accordion or a subclass of it.
      Accordion deliveryInstructions = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInstructions == null) {
        break missingId;
      }

      id = R.id.delivery_notes_edit_text;
      TextInputEditText deliveryNotesEditText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryNotesEditText == null) {
        break missingId;
      }

      id = R.id.delivery_notes_input_layout;
      TextInputLayout deliveryNotesInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryNotesInputLayout == null) {
        break missingId;
      }

      id = R.id.delivery_options;
      View deliveryOptions = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptions == null) {
        break missingId;
      }
      // Same include pattern as the fee waiver message: the options grid root is found as a View
      // and wrapped with GridViewBinding before the search moves on to the next ID.
      GridViewBinding binding_deliveryOptions = GridViewBinding.bind(deliveryOptions);

      id = R.id.delivery_options_text_view;
      TextView deliveryOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryOptionsTextView == null) {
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

      id = R.id.gift_card_pay;
      TextView giftCardPay = ViewBindings.findChildViewById(rootView, id);
      if (giftCardPay == null) {
        break missingId;
      }

      id = R.id.gift_comp_voucher_ledger;
      View giftCompVoucherLedger = ViewBindings.findChildViewById(rootView, id);
      if (giftCompVoucherLedger == null) {
        break missingId;
      }
      // The ledger include is wrapped right after its null check, so its binding exists before any
      // later lookup runs. Later lookups can still abort bind, in which case this wrapper is
      // discarded with the rest.
      GiftCompVoucherLedgerLayoutBinding binding_giftCompVoucherLedger = GiftCompVoucherLedgerLayoutBinding.bind(giftCompVoucherLedger);

      id = R.id.google_pay;
      TextView googlePay = ViewBindings.findChildViewById(rootView, id);
      if (googlePay == null) {
        break missingId;
      }

      id = R.id.half_screen_vertical_guideline;
      Guideline halfScreenVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (halfScreenVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.handoff_location_barrier;
      Barrier handoffLocationBarrier = ViewBindings.findChildViewById(rootView, id);
      if (handoffLocationBarrier == null) {
        break missingId;
      }

      id = R.id.handoff_location_edit_button;
      ImageButton handoffLocationEditButton = ViewBindings.findChildViewById(rootView, id);
      if (handoffLocationEditButton == null) {
        break missingId;
      }

      id = R.id.handoff_location_separator;
      View handoffLocationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (handoffLocationSeparator == null) {
        break missingId;
      }

      id = R.id.handoff_location_text_view;
      TextView handoffLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (handoffLocationTextView == null) {
        break missingId;
      }

      id = R.id.handoff_mode_barrier;
      Barrier handoffModeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (handoffModeBarrier == null) {
        break missingId;
      }

      id = R.id.handoff_mode_description;
      TextView handoffModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (handoffModeDescription == null) {
        break missingId;
      }

      id = R.id.handoff_mode_edit_button;
      ImageButton handoffModeEditButton = ViewBindings.findChildViewById(rootView, id);
      if (handoffModeEditButton == null) {
        break missingId;
      }

      id = R.id.handoff_mode_group;
      Group handoffModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (handoffModeGroup == null) {
        break missingId;
      }

      id = R.id.handoff_mode_image_view;
      ImageView handoffModeImageView = ViewBindings.findChildViewById(rootView, id);
      if (handoffModeImageView == null) {
        break missingId;
      }

      id = R.id.handoff_mode_separator;
      View handoffModeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (handoffModeSeparator == null) {
        break missingId;
      }

      id = R.id.handoff_mode_title;
      TextView handoffModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (handoffModeTitle == null) {
        break missingId;
      }

      id = R.id.handoff_type_location_title_text_view;
      TextView handoffTypeLocationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (handoffTypeLocationTitleTextView == null) {
        break missingId;
      }

      id = R.id.pay_fab;
      MaterialButton payFab = ViewBindings.findChildViewById(rootView, id);
      if (payFab == null) {
        break missingId;
      }

      id = R.id.payment_method_edit_button;
      ImageButton paymentMethodEditButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodEditButton == null) {
        break missingId;
      }

      id = R.id.payment_method_view;
      LinearLayout paymentMethodView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodView == null) {
        break missingId;
      }

      id = R.id.payment_title;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.pickup_section_separator;
      View pickupSectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pickupSectionSeparator == null) {
        break missingId;
      }

      id = R.id.pickup_time_asap_text_view;
      TextView pickupTimeAsapTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeAsapTextView == null) {
        break missingId;
      }

      id = R.id.pickup_time_edit_button;
      ImageButton pickupTimeEditButton = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeEditButton == null) {
        break missingId;
      }

      id = R.id.pickup_time_title;
      TextView pickupTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeTitle == null) {
        break missingId;
      }

      id = R.id.promotions_tooltip_icon;
      ImageView promotionsTooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTooltipIcon == null) {
        break missingId;
      }

      id = R.id.review_order_title;
      TextView reviewOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewOrderTitle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Looked up by the camel-case resource ID spinnerLayout exactly as spelled, unlike the
      // snake_case IDs around it. Renaming the ID in the layout without changing it here would
      // stop compilation, since the R field would no longer exist.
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

      id = R.id.tipping_chips_container;
      FlexboxLayout tippingChipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tippingChipsContainer == null) {
        break missingId;
      }

      id = R.id.tipping_custom_chip;
      Chip tippingCustomChip = ViewBindings.findChildViewById(rootView, id);
      if (tippingCustomChip == null) {
        break missingId;
      }

      id = R.id.tipping_description_text_view;
      TextView tippingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (tippingDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.tipping_first_chip;
      Chip tippingFirstChip = ViewBindings.findChildViewById(rootView, id);
      if (tippingFirstChip == null) {
        break missingId;
      }

      id = R.id.tipping_second_chip;
      Chip tippingSecondChip = ViewBindings.findChildViewById(rootView, id);
      if (tippingSecondChip == null) {
        break missingId;
      }

      id = R.id.tipping_section_separator;
      View tippingSectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tippingSectionSeparator == null) {
        break missingId;
      }

      id = R.id.tipping_third_chip;
      Chip tippingThirdChip = ViewBindings.findChildViewById(rootView, id);
      if (tippingThirdChip == null) {
        break missingId;
      }

      id = R.id.tipping_title_text_view;
      TextView tippingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (tippingTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // The toolbar include gets its own wrapper; its inner views are not looked up by this class.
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

      id = R.id.utensils_view;
      View utensilsView = ViewBindings.findChildViewById(rootView, id);
      if (utensilsView == null) {
        break missingId;
      }
      // utensils_view and utensils_view_layout are distinct IDs: the first is an include wrapped
      // in UtensilsViewBinding, the second is looked up just below and kept as a plain
      // ConstraintLayout. Both must be present.
      UtensilsViewBinding binding_utensilsView = UtensilsViewBinding.bind(utensilsView);

      id = R.id.utensils_view_layout;
      ConstraintLayout utensilsViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (utensilsViewLayout == null) {
        break missingId;
      }

      id = R.id.voucher_card_pay;
      TextView voucherCardPay = ViewBindings.findChildViewById(rootView, id);
      if (voucherCardPay == null) {
        break missingId;
      }

      // Reached only when no break fired, so every local here is non-null. The root is cast to
      // CoordinatorLayout without a check, so a layout whose top element is another type fails
      // here with ClassCastException, even after every child lookup has succeeded. Arguments
      // follow the constructor's parameter order exactly.
      return new FragmentCheckoutBinding((CoordinatorLayout) rootView, checkoutItemsContainer,
          checkoutTitle, compCardPay, contactInfoDescription, contactInfoEditButton,
          contactInfoTitle, contactSectionSeparator, customTipDisplayedText, customTipEditLink,
          cvvEditText, cvvInputLayout, defaultCreditCardPay, deliveryFeeMessagesStartGuideLine,
          binding_deliveryFeeWaiverMessageLayout, deliveryFeeWaiverScooterView,
          deliveryFeeWaiverViewContainer, deliveryInstructions, deliveryNotesEditText,
          deliveryNotesInputLayout, binding_deliveryOptions, deliveryOptionsTextView, discountsText,
          discountsTitle, feeDetailsContainer, feesLinearLayout, feesText, feesTextWaivedAmount,
          feesTitle, feesTooltipIcon, giftCardPay, binding_giftCompVoucherLedger, googlePay,
          halfScreenVerticalGuideline, handoffLocationBarrier, handoffLocationEditButton,
          handoffLocationSeparator, handoffLocationTextView, handoffModeBarrier,
          handoffModeDescription, handoffModeEditButton, handoffModeGroup, handoffModeImageView,
          handoffModeSeparator, handoffModeTitle, handoffTypeLocationTitleTextView, payFab,
          paymentMethodEditButton, paymentMethodView, paymentTitle, pickupSectionSeparator,
          pickupTimeAsapTextView, pickupTimeEditButton, pickupTimeTitle, promotionsTooltipIcon,
          reviewOrderTitle, scrollView, binding_spinnerLayout, subtotalText, subtotalTitle,
          summaryBarrier, taxesText, taxesTitle, tipText, tipTitle, tippingChipsContainer,
          tippingCustomChip, tippingDescriptionTextView, tippingFirstChip, tippingSecondChip,
          tippingSectionSeparator, tippingThirdChip, tippingTitleTextView, binding_toolbarContainer,
          topConstraint, totalText, totalTitle, binding_utensilsView, utensilsViewLayout,
          voucherCardPay);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, in the package:type/entry form, so the message names the missing view rather than
    // showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the non-null fields never have to hold null. No partial
    // binding is built, and callers have nothing to recover; a layout that lacks any listed ID
    // cannot be bound with this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
