package com.mellatra.android.presentation.checkout

import android.widget.GridView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.model.DeliverySetInstructionsEvent
import com.mellatra.android.data.order.model.DropOffType
import com.mellatra.android.data.order.model.Fees
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.databinding.FragmentCheckoutBinding
import com.mellatra.android.util.Utils
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.ViewUtils
import com.mellatra.android.view.adapters.SingleSelectionAdapter
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal

@AndroidEntryPoint
class CheckoutFragment : Fragment() {

    private lateinit var deliveryOptions: ArrayList<SingleViewItem>
    private var showPickupTipping = false

    private var updatingUtensilProducts = false

    private var isGuestUser = true

    private lateinit var orderFeeAdapter: OrderFeeAdapter

    private var rawCvv: String? = null
    private fun Tray.asTrayMonetary() {
        // While utensil products are updating, nothing is redrawn and the loading animation is not
        // turned off here.
        if (updatingUtensilProducts) return

        val tray = this
        binding.run {
            tray.subtotal.setAmountOrHide(subtotalText, subtotalTitle)
            tray.aggregatedTaxes.setAmountOrHide(taxesText, taxesTitle)

            showOrderFees(tray.fees)

            if (showTip()) {
                tray.tip.setAmountOrHide(tipText, tipTitle, alwaysShow = showPickupTipping)
            } else {
                hide(tipText, tipTitle)
            }

            tray.total.setAmountOrHide(totalText, totalTitle)
            // Must run after the total is set above, because on the gift card path it replaces
            // totalText with the reduced amount.
            showHideGiftCardLedger()
        }
        showLoadingAnimation(false)
    }

    private fun showOrderFees(fees: List<Fees>) {
        // Each call builds a new adapter from the given fees and replaces the previous one.
        orderFeeAdapter = OrderFeeAdapter(fees, requireContext())
    }

    private fun showHideGiftCardLedger() {
        binding.run {
            if (
                checkoutViewModel.hasAnyGiftTypeCardPayment()
            ) {
                // Called before the charges are summed, so the sum reads giftCards after this
                // call.
                checkoutViewModel.applyGiftCards()
                var totalGiftCardCharge = BigDecimal.valueOf(0)
                // Get total amount charged for all cards
                checkoutViewModel.giftCards.value.forEach { card ->
                    totalGiftCardCharge += card.chargeAmount
                }

                var amountCoveredByGiftCards = BigDecimal.ZERO
                var amountCoveredByCompCards = BigDecimal.ZERO

                if (checkoutViewModel.hasGiftCardPayment()) {
                    val giftCardPayment =
                        checkoutViewModel.giftCardPaymentChargeAmount
                    show(
                        giftCompVoucherLedger.giftCardTitle,
                        giftCompVoucherLedger.giftCardText,
                    )
                    giftCompVoucherLedger.giftCardText.text = "-${
                        giftCardPayment.toDouble()
                            .asMonetary()
                    }"
                    giftCompVoucherLedger.let {
                        it.giftCardTitle.setTextAppearance(R.style.MellaTraTextView_BodySmall_Bold)
                        it.giftCardText.setTextAppearance(R.style.MellaTraTextView_BodySmall_Bold)
                        it.giftCardTitle.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.primary_green,
                            ),
                        )
                        it.giftCardText.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.primary_green,
                            ),
                        )
                    }
                }

                if (checkoutViewModel.hasCompCardPayment()) {
                    val compCardPayment = checkoutViewModel.compCardPaymentChargeAmount
                    show(
                        giftCompVoucherLedger.compCardTitle,
                        giftCompVoucherLedger.compCardText,
                    )

                    giftCompVoucherLedger.compCardText.text = "-${
                        compCardPayment.toDouble()
                            .asMonetary()
                    }"
                }

                // Shows the tray total minus the sum of every gift card's charge, e.g. total 20.00
                // with cards charged 5.00 and 3.00 shows 12.00. This overwrites the total written
                // in asTrayMonetary.
                totalText.text =
                    (
                        checkoutViewModel.currentTray.value.total -
                            totalGiftCardCharge.toDouble()
                        ).asMonetary()

                if (checkoutViewModel.isGiftCardOnlyOrder()) {
                    hide(defaultCreditCardPay, googlePay)
                } else {
                    // With a balance left after gift cards and neither a usable credit card nor
                    // Google Pay, the back-press callbacks are run.
                    if (!validCreditCardUser() && !checkoutViewModel.getIsGooglePay()) {
                        onBackPressedCallbacks()
                    }
                }
            } else {
                // Without gift or comp cards, both ledger rows are hidden and the full tray total
                // is shown.
                hide(
                    giftCompVoucherLedger.giftCardTitle,
                    giftCompVoucherLedger.giftCardText,
                )
                hide(
                    giftCompVoucherLedger.compCardTitle,
                    giftCompVoucherLedger.compCardText,
                )
                totalText.text = checkoutViewModel.currentTray.value.total.asMonetary()
            }
        }
    }

    private fun observeLiveDataCallbacks() {
        // Only a true REFRESH_TIMES value on this back stack entry releases the time slot and
        // refreshes the current tray. Observation stops with the view lifecycle.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("REFRESH_TIMES")
            ?.observe(viewLifecycleOwner) { result ->
                if (result) {
                    checkoutViewModel.releaseTimeSlotAndRefreshTray(
                        checkoutViewModel.currentTray.value.id,
                    )
                }
            }
    }

    private fun initDeliveryOptionsList() {
        // The TypeToken keeps the ArrayList element type, which is otherwise erased at runtime, so
        // Gson builds SingleViewItem objects.
        val type = object : TypeToken<ArrayList<SingleViewItem>>() {}.type
        val labels = Utils.getJsonDataFromAsset(requireContext(), "delivery_instructions.json")
        deliveryOptions = Gson().fromJson<ArrayList<SingleViewItem>>(labels, type)
    }

    private fun setUpDeliveryOptions() {
        with(binding.deliveryOptions.root) {
            choiceMode = GridView.CHOICE_MODE_SINGLE
            val deliveryOptionAdapter = SingleSelectionAdapter(requireContext(), deliveryOptions)
            adapter = deliveryOptionAdapter
            // first() throws NoSuchElementException if no entry in delivery_instructions.json has
            // an itemValue equal to the current drop-off type's name, so the asset needs an entry
            // for each type in use.
            deliveryOptions.first {
                it.itemValue ==
                    checkoutViewModel.deliveryPaymentBody.value.dropOffType.name
            }.let { selectedDeliveryOption ->
                deliveryOptionAdapter.setSelectedPosition(
                    deliveryOptions.indexOf(
                        selectedDeliveryOption,
                    ),
                )
                ViewUtils.setGridViewHeightBasedOnChildren(this, 2)

                setOnItemClickListener { parent, _, position, _ ->
                    val option = parent.getItemAtPosition(position) as SingleViewItem
                    // The current payment body is changed in place and then handed back through
                    // updatePaymentBody.
                    val paymentBody = checkoutViewModel.deliveryPaymentBody.value
                    option.itemValue?.let {
                        // valueOf throws IllegalArgumentException if itemValue is not a
                        // DropOffType constant name. A null itemValue skips the update and the
                        // analytics event, but the selection still moves below.
                        paymentBody.dropOffType = DropOffType.valueOf(it)
                        checkoutViewModel.updatePaymentBody(paymentBody)
                        // The event records whether delivery notes were entered; a missing
                        // location name is sent as "" and a missing id as "-1".
                        analytics.deliverySetInstructions(
                            DeliverySetInstructionsEvent(
                                DropOffType.valueOf(it),
                                !binding.deliveryNotesEditText.text.isNullOrEmpty(),
                                checkoutViewModel.currentLocation.value.name ?: "",
                                checkoutViewModel.currentLocation.value.locationId ?: "-1",
                                AnalyticCategory.DELIVERY.categoryName,
                            ),
                        )
                    }
                    deliveryOptionAdapter.setSelectedPosition(position)
                    deliveryOptionAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun startOrderWithCVV() {
        checkoutViewModel.logCVVConfirmed()
        orderViewModel.startOrder(
            isGuestUser,
            checkoutViewModel.selectedCreditCard,
            rawCvv,
            guestUserInfo,
        )
    }

    /**
     * Picks one of four submit calls: delivery or pickup from submitDeliveryOrder(), then guest or
     * signed-in.
     */
    private fun submitGooglePayOrder(token: Map<String, Any>) {
        if (orderViewModel.submitDeliveryOrder()) {
            if (isGuestUser) {
                orderViewModel.submitGuestDeliveryOrder(token, guestUserInfo)
            } else {
                orderViewModel.submitDeliveryOrder(token)
            }
        } else {
            if (isGuestUser) {
                orderViewModel.submitGuestPickUpOrder(token, guestUserInfo)
            } else {
                orderViewModel.submitPickUpOrder(token)
            }
        }
    }

    /**
     * Same four-way split as the Google Pay submit, with no payment token.
     */
    private fun submitGiftCardOnlyOrder() {
        if (orderViewModel.submitDeliveryOrder()) {
            if (isGuestUser) {
                orderViewModel.submitGiftCardGuestDeliveryOrder(guestUserInfo)
            } else {
                orderViewModel.submitGiftCardDeliveryOrder()
            }
        } else {
            if (isGuestUser) {
                orderViewModel.submitGiftCardGuestPickUpOrder(guestUserInfo)
            } else {
                orderViewModel.submitGiftCardPickUpOrder()
            }
        }
    }

    private fun FragmentCheckoutBinding.updatePaymentButtons() {
        payFab.isEnabled = paymentEnabled()
    }

    /**
     * Pay is enabled when any one payment path is ready: a card, Google Pay, or gift cards
     * covering the whole order.
     */
    private fun paymentEnabled(): Boolean =
        validCreditCardUser() ||
            validGooglePayUser() ||
            checkoutViewModel.isGiftCardOnlyOrder()

    private fun validCreditCardUser(): Boolean =
        hasValidCreditCard() && (!isGuestUser || isValidGuestUser())

    /**
     * A card counts as valid only when its token is non-empty.
     */
    private fun hasValidCreditCard() = checkoutViewModel.selectedCreditCard.token.isNotEmpty()

    private fun isValidGuestUser() = isGuestUser

    private fun validGooglePayUser() = hasGooglePaySelected() && (!isGuestUser || isValidGuestUser())

    /**
     * Google Pay counts as selected whenever the credit card flag is off.
     */
    private fun hasGooglePaySelected() = !checkoutViewModel.getIsCreditCard()

    companion object
}
