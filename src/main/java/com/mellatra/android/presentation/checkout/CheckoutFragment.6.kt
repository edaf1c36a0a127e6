package com.mellatra.android.presentation.checkout

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.children
import androidx.navigation.fragment.findNavController
import com.google.android.material.chip.Chip
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.jalvafen.api.JalvafenSDK
import com.mellatra.android.R
import com.mellatra.android.data.location.AvailableTimeSlots
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.settings.GlobalTippingSettingsResponse
import com.mellatra.android.databinding.FragmentCheckoutBinding
import com.mellatra.android.databinding.ItemCheckoutDetailBinding
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.util.Utils
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.hide
import com.mellatra.android.util.show
import com.mellatra.android.util.showLoadingSpinner
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    companion object


    /**
     * Must be assigned before getGuestUserInfo runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var guestUserBody: GuestUserBody

    /**
     * Pickup tipping is read only when showPickupTipping is true, and then needs at least two
     * entries in amounts, since indexes 0 and 1 are read directly.
     */
    private var pickupTippingSettings: GlobalTippingSettingsResponse = GlobalTippingSettingsResponse()
    private var showPickupTipping: Boolean = false

    /**
     * The tipOption value is what selectedTip holds; a value of 0 or less means nothing has been
     * chosen yet. NO_TIP matches the first chip, FIRST the second chip (amounts[0]) and SECOND the
     * third chip (amounts[1]).
     */
    enum class TipOptions(val tipOption: Int) {
        NO_TIP(1),
        FIRST(2),
        SECOND(3),
        CUSTOM(4)
    }

    private fun setHandoffMode(
        @StringRes titleResId: Int,
        @DrawableRes imageResId: Int,
    ) {
        binding.apply {
            handoffModeTitle.text = getString(titleResId)
            handoffModeImageView.setImageResource(imageResId)
        }
        showHandOffGroup(binding)
    }

    /**
     * Requires currentLocation to hold a Location; each cast throws otherwise.
     */
    private fun showHandOffGroup(binding: FragmentCheckoutBinding) {
        binding.apply {
            handoffModeDescription.text = getString(R.string.handoff_mode_description)
            handoffTypeLocationTitleTextView.text = "Pick-up from ${
                (checkoutViewModel.currentLocation.value as Location).name
            }"

            handoffLocationTextView.text = "${(checkoutViewModel.currentLocation.value as Location).streetAddress}, ${
                (checkoutViewModel.currentLocation.value as Location).city
            }"
            show(handoffModeGroup)
        }
    }

    /**
     * Turns a prep time in minutes into a five-minute window. For example, "10" fills the template
     * with 10 and 15. Empty or non-numeric input such as "abc" gives "".
     */
    private fun setDynamicPrepPickupTime(pickupTime: String): String {
        return if (pickupTime.isNotEmpty()) {
            try {
                pickupTime.toInt().let {
                    String.format(getString(R.string.dynamic_checkout_pickup_time), it, it + 5)
                }
            } catch (ex: Exception) {
                ""
            }
        } else ""
    }

    private fun updatePickupTimeText(pickupTime: String) {
        binding.run {
            with (checkoutViewModel.currentTray.value as Tray) {
                // ASAP pickup shows the window text and leaves the ASAP label as it was. ASAP
                // delivery shows the label. Any scheduled time hides it.
                pickupTimeTitle.text = if (this.timeMode == "asap" && this.deliveryMode != TrayHandoffMode.Delivery) {
                    setDynamicPrepPickupTime(pickupTime)

                } else if (this.timeMode == "asap" && this.deliveryMode == TrayHandoffMode.Delivery) {
                    show(pickupTimeAsapTextView)
                    getString(R.string.checkout_delivery_time, pickupTime)
                } else {
                    hide(pickupTimeAsapTextView)
                    if (this.deliveryMode != TrayHandoffMode.Delivery)
                        getString(R.string.checkout_pickup_time, pickupTime)
                    else
                        getString(R.string.checkout_delivery_time, pickupTime)
                }
            }
        }
    }

    /**
     * For an advance order the user had already reserved, the flag is cleared before reserving
     * again, so a repeat call does not reserve twice. A location without ASAP ordering and with no
     * chosen slot gets a slot reserved. In every other case nothing is reserved.
     */
    private fun reserveTimeslots(
        tray: Tray,
        location: Location,
        selectedTimeSlot: AvailableTimeSlots? = null
    ) {
        if (tray.timeMode == "advance" &&
            selectedTimeSlot != null &&
            checkoutViewModel.userReservedTimeslot.value
        ) {
            checkoutViewModel.setUserReservedTimeslot(false)
            checkoutViewModel.reservePreviouslySelectedTimeSlot(tray, location)
        } else if (!location.flags.isAsapOrderingAvailable && selectedTimeSlot == null) {
            checkoutViewModel.reserveTimeSlot(
                tray,
                location
            )
        }
    }

    private fun displayPaymentList() {
        if (checkoutViewModel.hasGiftCardPayment()) {
            show(binding.giftCardPay)
        }

        if (checkoutViewModel.hasCompCardPayment()) {
            show(binding.compCardPay)
        }

        if (checkoutViewModel.hasVoucherPayment()) {
            show(binding.voucherCardPay)
        }
    }

    /**
     * Only Chip children are touched: the clicked chip ends up checked and every other chip
     * unchecked. Non-chip views are skipped.
     */
    private fun actionOnTipSelection(clickChip: Chip, children: Sequence<View>) {
        children.forEach { view ->
            if (view is Chip) {
                view.isChecked = clickChip.id == view.id
            }
        }
    }

    private fun showCheckOutProducts(trayDetailProducts: List<TrayDetailProduct>) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        binding.checkoutItemsContainer.removeAllViews()
        trayDetailProducts.forEach { trayDetailProduct ->
            if(trayDetailProduct.trayProduct.utensilsChoice == null) {
                ItemCheckoutDetailBinding.inflate(layoutInflater).apply {
                    checkoutItemTitle.text = Utils.setNameProductCheckout(trayDetailProduct)
                    checkoutItemDescription.text =
                        trayDetailProduct.product.getCaloriesToDisplayForChoices(trayDetailProduct.trayProduct.choices)
                    checkoutItemPrice.text = trayDetailProduct.trayProduct.totalCost.asMonetary()
                    item.contentDescription =
                        Utils.setNameProductContentDescription(trayDetailProduct)
                    binding.checkoutItemsContainer.addView(root)
                    item.setSafeOnClickListener {
                        // CVV fields are masked before leaving for the product detail screen.
                        applyCvvMaskAll()
                        val action =
                            CheckoutFragmentDirections.actionCheckoutFragmentToProductDetailFragment(
                                product = trayDetailProduct.product,
                                choices = trayDetailProduct.trayProduct.choices.map { it.optionId.toLong() }
                                    .toLongArray(),
                                trayProduct = trayDetailProduct.trayProduct,
                                proudctQuantity = trayDetailProduct.trayProduct.quantity
                            )
                        findNavController().navigate(action)
                    }
                }
            }
        }
    }

    private fun tipPercentageSelected(clickChip: Chip, tipPercentage: TipPercentage) {
        // Unchecking the chip resets the tip to zero percent rather than keeping the last value.
        if(clickChip.isChecked)
            checkoutViewModel.addTipPercentage(tipPercentage)
        else
            checkoutViewModel.addTipPercentage(TipPercentage.ZERO_PERCENT)
    }

    internal fun showLoadingAnimation(loading: Boolean) {
        showLoadingSpinner(binding.root, loading, binding.spinnerLayout.spinner)
        // The pay button stays hidden for as long as the spinner shows and comes back when it
        // stops.
        if (loading) {
            hide(binding.payFab)
        } else {
            show(binding.payFab)
        }
    }

    private fun getGuestUserInfo(): GuestUserBody {
        // Keeps digits only. For example, "+1 (555) 010-2000" becomes "15550102000".
        val phone = PhoneNumberUtil.normalizeDigitsOnly(guestUserBody.phoneNumber)
        return guestUserBody.copy(phoneNumber = phone)
    }

    private fun initJalvafen() {
        JalvafenSDK.setMerchantId("YOUR_JALVAFEN_MERCHANT_ID")
        JalvafenSDK.setDebuggable(false)
        JalvafenSDK.setEnvironment(2)
    }

    private fun collectJalvafen(sessionId: String) {
        if (sessionId.isNotEmpty()) {
            // Hyphens are stripped before the id is passed on; for example, "ab-cd" becomes
            // "abcd". An empty id skips collection entirely.
            JalvafenSDK.setSessionId(sessionId.replace("-", ""))
            // Collection results are not handled
            JalvafenSDK.collectForSession(
                requireContext().applicationContext,
                { },
                { _, _ -> },
            )
        }
    }

    /**
     * Delivery orders use percentage chips unless gift cards hide tipping. Otherwise the fixed
     * pickup amounts from the settings are used, but only when pickup tipping is on and the
     * subtotal is above zero. If neither applies, this method does not show the tipping component.
     */
    private fun initTipSelection(tray: Tray) {
        if (tray.deliveryMode == TrayHandoffMode.Delivery && !checkoutViewModel.giftCardsHideTipping) {
            binding.apply {
                tippingTitleTextView.text = getString(R.string.checkout_tip)
                tippingDescriptionTextView.text = getString(R.string.checkout_reward_description)
                tippingFirstChip.text = getString(R.string.tip_10)
                tippingSecondChip.text = getString(R.string.tip_15)
                tippingThirdChip.text = getString(R.string.tip_20)
            }
            // A stored choice is restored. Otherwise a default is checked and applied.
            if (checkoutViewModel.selectedTip.value > 0) {
                binding.checkSelectedTip(checkoutViewModel.selectedTip.value)
            } else {
                // DEFAULT TIP TO 15%
                binding.checkSelectedTip(TipOptions.FIRST.tipOption)
                tipPercentageSelected(
                    binding.tippingSecondChip,
                    TipPercentage.FIFTEEN_PERCENT
                )
            }
            binding.apply {
                tippingFirstChip.setOnClickListener {
                    tipPercentageSelected(tippingFirstChip, TipPercentage.TEN_PERCENT)
                    binding.checkSelectedTip(TipOptions.NO_TIP.tipOption)
                    // HIDE CUSTOM TIP DISPLAYED TEXT
                    hide(customTipDisplayedText, customTipEditLink)

                }
                tippingSecondChip.setOnClickListener {
                    binding.checkSelectedTip(TipOptions.FIRST.tipOption)
                    tipPercentageSelected(
                        tippingSecondChip,
                        TipPercentage.FIFTEEN_PERCENT
                    )
                    // HIDE CUSTOM TIP DISPLAYED TEXT
                    hide(customTipDisplayedText, customTipEditLink)

                }
                tippingThirdChip.setOnClickListener {
                    tipPercentageSelected(
                        tippingThirdChip,
                        TipPercentage.TWENTY_PERCENT
                    )
                    binding.checkSelectedTip(TipOptions.SECOND.tipOption)
                    // HIDE CUSTOM TIP DISPLAYED TEXT
                    hide(customTipDisplayedText, customTipEditLink)
                }
                tippingCustomChip.setOnClickListener {
                    setUpCustomTippingBottomSheet()
                    actionOnTipSelection(
                        tippingCustomChip,
                        tippingChipsContainer.children
                    )
                    // DISPLAY CUSTOM TIP AMOUNT
                    binding.setDisplayedTippingText()

                    // SHOW CUSTOM TIP DISPLAYED TEXT
                    show(customTipDisplayedText, customTipEditLink)
                }
            }
            binding.showTippingComponent(true)
        } else {
            binding.run {

                // A zero subtotal, such as a fully discounted tray, shows no pickup tipping.
                if (showPickupTipping && ((checkoutViewModel.currentTray.value as Tray).subtotal > 0.0)) {
                    tippingSecondChip.text = formatPickupTippingValue(pickupTippingSettings.amounts[0].value)
                    tippingThirdChip.text = formatPickupTippingValue(pickupTippingSettings.amounts[1].value)
                    // CHECK SELECTED TIP
                    if (checkoutViewModel.selectedTip.value > 0) {
                        // Maps the stored TipOptions value back to its amount: 2 is amounts[0], 3
                        // is amounts[1], and 1 is zero. Other values apply no amount.
                        when (checkoutViewModel.selectedTip.value) {
                            2 -> addPickupTip(pickupTippingSettings.amounts[0].value)
                            3 -> addPickupTip(pickupTippingSettings.amounts[1].value)
                            1 -> updateTipAmount("0")
                        }
                        binding.checkSelectedTip(checkoutViewModel.selectedTip.value)

                    } else {
                        // IN CASE THE LOCATION ENABLE IS DEFAULT TO PRE-SELECT ONE OF THE PERCENTAGES
                        if (pickupTippingSettings.amounts[0].isDefault) {
                            addPickupTip(pickupTippingSettings.amounts[0].value)
                            binding.checkSelectedTip(TipOptions.FIRST.tipOption)
                        } else if (pickupTippingSettings.amounts[1].isDefault) {
                            addPickupTip(pickupTippingSettings.amounts[1].value)
                            binding.checkSelectedTip(TipOptions.SECOND.tipOption)

                        }
                    }

                    tippingFirstChip.setOnClickListener {
                        updateTipAmount("0")
                        binding.checkSelectedTip(TipOptions.NO_TIP.tipOption)
                        checkoutViewModel.selectedPickupTipOptionAnalytics()
                        // HIDE CUSTOM TIP DISPLAYED TEXT
                        hide(customTipDisplayedText, customTipEditLink)
                    }
                    tippingSecondChip.setOnClickListener {
                        addPickupTip(pickupTippingSettings.amounts[0].value)
                        binding.checkSelectedTip(TipOptions.FIRST.tipOption)
                        checkoutViewModel.selectedPickupTipOptionAnalytics()
                        // HIDE CUSTOM TIP DISPLAYED TEXT
                        hide(customTipDisplayedText, customTipEditLink)
                    }
                    tippingThirdChip.setOnClickListener {
                        addPickupTip(pickupTippingSettings.amounts[1].value)
                        binding.checkSelectedTip(TipOptions.SECOND.tipOption)
                        checkoutViewModel.selectedPickupTipOptionAnalytics()
                        // HIDE CUSTOM TIP DISPLAYED TEXT
                        hide(customTipDisplayedText, customTipEditLink)
                    }
                    tippingCustomChip.setOnClickListener {
                        // The subtotal is checked again at click time, because the tray may have
                        // changed since the listeners were set.
                        if((checkoutViewModel.currentTray.value as Tray).subtotal > 0.0){
                            setUpCustomTippingBottomSheet()
                            actionOnTipSelection(
                                tippingCustomChip,
                                tippingChipsContainer.children
                            )
                            checkoutViewModel
                                .selectedPickupTipOptionAnalytics(tippingCustomChip.text.toString())
                            binding.setDisplayedTippingText()
                            // SHOW CUSTOM TIP DISPLAYED TEXT
                            show(customTipDisplayedText, customTipEditLink)
                        }
                    }

                    binding.showTippingComponent(true)
                    // Falls back to the default message when the location gives a null or empty
                    // one.
                    tippingDescriptionTextView.text = if (checkoutViewModel.currentLocation.value.tippingMessage.isNullOrEmpty()) {
                         getString(R.string.checkout_pickup_tipping_default_message)
                    }else {
                        checkoutViewModel.currentLocation.value.tippingMessage
                    }
                }
            }

        }
    }
}
