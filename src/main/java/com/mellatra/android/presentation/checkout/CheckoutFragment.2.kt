package com.mellatra.android.presentation.checkout

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.observeWhileResumed
import com.freelapp.flowlifecycleobserver.observeWhileStarted
import com.google.android.material.internal.CheckableImageButton
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.model.PickUpOrderErrorEvent
import com.mellatra.android.data.analytic.model.TapContactInformationEvent
import com.mellatra.android.data.location.AvailableTimeSlots
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.presentation.account.viewmodel.CardTypeDrawables
import com.mellatra.android.presentation.base.BaseFragment
import com.mellatra.android.presentation.checkout.common.DeliverFeeWaiverStaticViewController
import com.mellatra.android.presentation.checkout.common.spec.DeliverFeeViewControllerInterface
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.util.Utils
import com.mellatra.android.util.asMonetary
import com.mellatra.android.util.enable
import com.mellatra.android.util.hide
import com.mellatra.android.util.hideKeyboard
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.show
import com.mellatra.android.util.underline
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Checkout screen for the current tray, covering the pickup and delivery handoff modes, tips,
 * fees, coupons, CVV entry, card and Google Pay payment, and order submission.
 */
@AndroidEntryPoint
class CheckoutFragment : BaseFragment(R.layout.fragment_checkout) {

    private lateinit var deliveryFeeWaiverStaticViewController: DeliverFeeViewControllerInterface
    /**
     * This is lateinit, so it must be assigned before a null or empty auth token is observed or an
     * order succeeds; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var guestUserBody: GuestUserBody
    /**
     * Set from the profile's contact details. While true, the pay button opens contact info
     * instead of paying.
     */
    private var userNeedsToUpdateData = false
    /**
     * Starts as true and stays true when there is no authentication listener.
     */
    private var isGuestUser = true
    /**
     * Filled from the CVV the view model holds for the selected card, so the CVV input can stay
     * hidden.
     */
    private var rawCvv: String? = null

    /**
     * Observers are registered here against viewLifecycleOwner, so they are dropped with the view
     * and registered again when it is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = binding.toolbarContainer.toolbar as Toolbar
        setUpToolbarFromFragment(toolbar)
        setOnBackPressedCallback { onBackPressedCallbacks() }

        initJalvafen()

        checkoutViewModel.run {
            when {
                // These branches are exclusive. Re-adding a cached coupon skips both tray
                // validation and tip setup on this pass.
                coupon == null && cachedCoupon != null -> {
                    addCoupon(cachedCoupon!!.couponCode)
                }

                args.validateTray -> {
                    showLoadingAnimation(true)
                    validateTray()
                }

                else -> {
                    // The cast throws if currentTray has no value, so a tray must exist before
                    // this screen opens.
                    initTipSelection(currentTray.value as Tray)
                }
            }
        }

        initUtensilsView()

        deliveryFeeWaiverStaticViewController = DeliverFeeWaiverStaticViewController(
            binding.deliveryFeeWaiverViewContainer,
            binding.deliveryFeeWaiverMessageLayout.message1TextView,
            binding.deliveryFeeWaiverMessageLayout.message2TextView,
            binding.deliveryFeeWaiverMessageLayout.message3TextView,
            stringResolver = stringResolver,
        ) {
            navigateTo(R.id.home_fragment)
        }

        // Only non-delivery orders reserve a time slot here. All three casts throw if their value
        // is null, so pickup orders need a tray, location and selected slot.
        if (checkoutViewModel.currentTray.value?.deliveryMode != TrayHandoffMode.Delivery) {
            binding.tipTitle.text = getString(R.string.tip_title)
            reserveTimeslots(
                checkoutViewModel.currentTray.value as Tray,
                checkoutViewModel.currentLocation.value as Location,
                checkoutViewModel.selectedTimeSlot.value as AvailableTimeSlots
            )
        }

        // A null listener counts as a guest.
        isGuestUser = !(authenticationListener?.hasUserAccount() ?: false)

        if (isGuestUser.not()) {
            checkoutViewModel.getCheckoutDisplayInfo(isGuestUser.not())
        }

        /*  When the CVV is rejected as invalid,
            show the CVV input with an error and re-enable the pay button
        */
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("IS_INVALID_CVV")
            ?.observe(viewLifecycleOwner) { isInvalidCVV ->
                if (isInvalidCVV) {
                    show(binding.cvvInputLayout)
                    showInvalidateCvvError(true)
                    // Comparing with false means a null result, where the mode is unknown, logs
                    // nothing.
                    if (orderViewModel.pendingOrderIsDelivery() == false) {
                        analytics.pickUpOrderError(
                            PickUpOrderErrorEvent(
                                getString(R.string.invalid_cvv_text),
                                AnalyticCategory.PICKUP.categoryName
                            )
                        )
                    }

                    orderViewModel.resetInvalidCVV()
                    // Setting the flag back to false stops the observer from showing the error
                    // again when it receives the stored value on a later observation.
                    findNavController().currentBackStackEntry?.savedStateHandle?.set(
                        "IS_INVALID_CVV",
                        false
                    )
                    enable(binding.payFab)
                }

            }

        binding.apply {
            handOffCallbacks()
            if (checkoutViewModel.currentTray.value?.deliveryMode == TrayHandoffMode.Delivery) {
                handoffLocationEditButton.contentDescription =
                    resources.getString(R.string.edit_delivery_address)
                pickupTimeEditButton.contentDescription =
                    resources.getString(R.string.edit_delivery_estimate_time)
                contactInfoEditButton.contentDescription =
                    resources.getString(R.string.edit_contact_info)
                paymentMethodEditButton.contentDescription =
                    resources.getString(R.string.edit_payment_method)
            } else {
                handoffLocationEditButton.contentDescription =
                    resources.getString(R.string.edit_pickup_location)
                handoffModeEditButton.contentDescription =
                    resources.getString(R.string.edit_pickup_type)
                pickupTimeEditButton.contentDescription =
                    resources.getString(R.string.edit_pickup_time)
                contactInfoEditButton.contentDescription =
                    resources.getString(R.string.edit_contact_info)
                paymentMethodEditButton.contentDescription =
                    resources.getString(R.string.edit_payment_method)
            }

            //CVV
            setupCvvMasking()
            setCvvEditTextAccessibilityDynamic()
            setupCvvMaskOnOutsideTouch()
            // This swaps the end icon's accessibility delegate for one that adds nothing beyond
            // the default view behaviour.
            cvvInputLayout.findViewById<CheckableImageButton>(R.id.text_input_end_icon)
                ?.let { imageButton ->
                    ViewCompat.setAccessibilityDelegate(imageButton, object :
                        AccessibilityDelegateCompat() {})
                }
            cvvInputLayout.setEndIconOnClickListener {
                // The mask is applied before the length check so every digit is hidden even when
                // the CVV is rejected.
                applyCvvMaskAll()

                if (validateCvvLength().not()) {
                    showCvvError(false)
                } else {
                    binding.cvvEditText.hideKeyboard()
                    val message = getString(R.string.cvv_add_successfully_description)
                    binding.cvvInputLayout.announceForAccessibility(message)
                }
            }
            handoffModeEditButton.setSafeOnClickListener {
                findNavController().navigate(
                    CheckoutFragmentDirections.editPickupTypeAction(
                        checkoutViewModel.currentLocation.value as Location
                    )
                )
            }
            pickupTimeEditButton.setSafeOnClickListener {
                findNavController().navigateSafely(R.id.action_checkout_fragment_to_edit_pickup_time_fragment)
            }
            contactInfoEditButton.setSafeOnClickListener {
                // Records whether a slot is selected before leaving, so contact info can take the
                // reservation into account.
                checkoutViewModel.setUserReservedTimeslot(checkoutViewModel.selectedTimeSlot.value != null)
                analytics.tapContactInformationEvent(
                    TapContactInformationEvent(
                        "checkout",
                        "Android"
                    )
                )
                findNavController().navigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToContactInfoFragment(true)
                )
            }
            handoffLocationEditButton.setSafeOnClickListener {
                logLocationClickEvent()
                findNavController().navigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToEditPickupLocationSelection(
                        isTempOrder = false,
                        isCancelFromSelectLocation = false,
                        drawerSelectedItemId = 0,
                        "checkout",
                        true
                    )
                )
            }
            // Editing the payment method behaves like pressing back and uses a plain click
            // listener.
            paymentMethodEditButton.setOnClickListener {
                onBackPressedCallbacks()
            }
            payFab.text = getString(R.string.checkout_pay)
            payFab.setSafeOnClickListener {
                checkoutViewModel.sendCustomEventToQM(
                    "PLACE_ORDER",
                    Utils.makeJsonObjectFromString(
                        "PLACE_ORDER",
                        null,
                        null,
                        "PLACE_ORDER"
                    )
                )
                checkoutViewModel.logBeginPlaceOrder()

                // Missing contact details take priority over the delivery time checks and over
                // payment.
                if (userNeedsToUpdateData) {
                    findNavController().navigate(
                        CheckoutFragmentDirections.actionCheckoutFragmentToContactInfoFragment(
                            true
                        )
                    )
                } else if (checkoutViewModel.currentTray.value?.deliveryMode == TrayHandoffMode.Delivery) {
                    // The !! throws if deliveryPaymentBody or its estimatePickupAt is null, so
                    // delivery orders need an estimate before paying.
                    val estimatePickupAt = Calendar.getInstance().apply {
                        timeZone = TimeZone.getTimeZone(Utils.getDeviceTimeZone())
                        timeInMillis = checkoutViewModel.deliveryPaymentBody.value?.estimatePickupAt!!
                    }
                    estimatePickupAt.timeInMillis
                    val today = Calendar.getInstance().apply {
                        timeZone = TimeZone.getTimeZone(Utils.getDeviceTimeZone())
                    }
                    val expirationTime = Calendar.getInstance().apply {
                        timeZone = TimeZone.getTimeZone(Utils.getDeviceTimeZone())
                        timeInMillis = checkoutViewModel.getCurrentDeliveryExpiration()
                    }

                    // Calendar.before compares instants in milliseconds, so the device time zone
                    // set above does not change the result. A past pickup estimate or an expired
                    // delivery quote both block payment.
                    if (estimatePickupAt.before(today) || expirationTime.before(today)) {
                        // The listener is registered before the dialog opens so its result has a
                        // receiver. Both callbacks send the user to edit the time.
                        setNavigationResultListener(
                            R.id.checkout_fragment,
                            GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG,
                            {
                                findNavController().navigate(
                                    CheckoutFragmentDirections.actionCheckoutFragmentToEditPickupTimeFragment(
                                        true
                                    )
                                )
                            },
                            null,
                            {
                                findNavController().navigate(
                                    CheckoutFragmentDirections.actionCheckoutFragmentToEditPickupTimeFragment(
                                        true
                                    )
                                )
                            }
                        )
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                getString(R.string.uh_oh),
                                getString(R.string.estimate_time_error_message),
                                getString(R.string.ok_got_it),
                                GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG
                            )
                        )
                    } else {
                        startPay()
                    }
                } else {
                    startPay()
                }
            }
            observeLiveDataCallbacks()

            customTipEditLink.underline()

            customTipEditLink.setOnClickListener {
                setUpCustomTippingBottomSheet()
                checkoutViewModel.selectedPickupTipOptionAnalytics(binding.tippingCustomChip.text.toString())
                show(customTipDisplayedText, customTipEditLink)
            }
        }

        // Make sure the profile is available before making the request to the checkout endpoints.
        accountOverviewViewModel.run {
            // The empty collector keeps userProfile collected while the view is started.
            userProfile.observeWhileStarted(viewLifecycleOwner) { }
            profileData.observeWhileResumed(viewLifecycleOwner) { result ->
                when (result) {
                    is UIResult.Success -> {
                        setUserProfileFromUserData(result.data.ssmaUserData)
                        // A null or empty contact list marks the data as incomplete. Only a
                        // non-empty list is copied into the profile.
                        if (result.data.oloUserData.contactDetails.isNullOrEmpty()) {
                            userNeedsToUpdateData = true
                        } else {
                            userNeedsToUpdateData = false
                            setUserProfileFromOloUserContactDetails(result.data.oloUserData)
                        }
                        // The display info is requested again whenever a profile arrives. Guest
                        // contact info is then cleared because the account's details replace it.
                        checkoutViewModel.getCheckoutDisplayInfo(
                            authenticationListener?.hasUserAccount() ?: false
                        )
                        checkoutViewModel.clearGuestContactInfo()
                    }

                    is UIResult.Loading -> showLoadingAnimation(result.loading)
                    is UIResult.Error -> {}
                }
            }
        }

        checkoutViewModel.checkoutDisplayInfoResult.observeWhileStarted(viewLifecycleOwner) { result ->
            if (result is UIResult.Loading) {
                showLoadingAnimation(result.loading)
            }
        }

        checkoutViewModel.prepTimeThreshold.observeWhileStarted(viewLifecycleOwner) { }

        authenticationViewModel.authToken.observeWhileStarted(viewLifecycleOwner) { authToken ->
            // Only update the contact info description if we trying to log in as a guest
            if (authToken.isNullOrEmpty()) {
                binding.contactInfoDescription.text =
                    guestUserBody.shortSummaryForAccountOverview
            }
        }

        checkoutViewModel.validateTray.observeWhileResumed(viewLifecycleOwner) { validateTrayResult ->
            if (validateTrayResult is Result.Success && validateTrayResult.data.basketId.isNotEmpty()) {
                asTrayMonetary(checkoutViewModel.currentTray.value as Tray)
                checkoutViewModel.resetTrayValidation()
                initTipSelection(checkoutViewModel.currentTray.value as Tray)
            } else if (validateTrayResult is Result.Error) {
                // Continue with checkout anyway
                initTipSelection(checkoutViewModel.currentTray.value as Tray)
            }
        }

        // A tray with only utensil products counts as empty and closes checkout.
        trayDetailViewModel.currentProductsInTray.observeWhileResumed(viewLifecycleOwner) { products ->
            if (products
                    .filter { !it.trayProduct.isUtensilProduct }.isEmpty()
            ) {
                onClosedPressedCallbacks()
            } else {
                showCheckOutProducts(products)
            }
        }

        checkoutViewModel.tipApplied.observeWhileResumed(viewLifecycleOwner) { loading ->
            when (loading) {
                is Result.Success -> {
                    asTrayMonetary(checkoutViewModel.currentTray.value as Tray)
                }

                is Result.Loading -> {
                    showLoadingAnimation(loading.loading)
                }

                else -> {
                    // Any result other than Success or Loading shows the tipping component again
                    // and refreshes the totals.
                    showTippingComponent(binding, isTipNotFetched = false)
                    asTrayMonetary(checkoutViewModel.currentTray.value as Tray)
                }
            }
        }

        checkoutViewModel.couponApplied.observeWhileStarted(viewLifecycleOwner) { }
        checkoutViewModel.trayValidationErrorDialog.observeWhileStarted(viewLifecycleOwner) {
            it?.let {
                val dialogMessage = it.extraInfo?.fourth
                when {
                    // When the fourth extra-info value is "201", the coupon is removed and the
                    // validation errors are reset. The other branches leave the errors in place.
                    dialogMessage == "201" -> {
                        checkoutViewModel.removeCoupon(postCouponUpdate = true)
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                getString(R.string.heads_up),
                                String.format(
                                    resources.getString(R.string.coupon_removed),
                                    it.message
                                ),
                                it.positiveButtonText ?: getString(R.string.okay),
                                GenericDialogKey.SHACK_CLOSED_WARNING_DIALOG
                            )
                        )
                        checkoutViewModel.resetTrayValidationErrors()
                    }

                    // This branch depends on the message matching the localized string exactly.
                    // Any change in wording sends the error to the generic branch.
                    it.message == getString(R.string.estimate_time_error_message) -> {
                        setNavigationResultListener(
                            R.id.checkout_fragment,
                            GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG,
                            {
                                resetUserTimeslots()
                            },
                            null,
                            {
                                resetUserTimeslots()
                            }
                        )
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                it.title ?: getString(R.string.uh_oh),
                                it.message,
                                it.positiveButtonText ?: getString(R.string.ok_got_it),
                                GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG
                            )
                        )
                    }

                    else -> {
                        setNavigationResultListener(
                            R.id.checkout_fragment,
                            GenericDialogKey.OTHER_VALIDATION_ERRORS_DIALOG,
                            {
                                clearCheckoutDataAndGoBackHome()
                            },
                            null,
                            {
                                clearCheckoutDataAndGoBackHome()
                            }
                        )
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                it.title ?: getString(R.string.uh_oh),
                                it.message
                                    ?: getString(R.string.generic_request_error_message),
                                it.positiveButtonText ?: getString(R.string.ok_got_it),
                                GenericDialogKey.OTHER_VALIDATION_ERRORS_DIALOG

                            )
                        )
                    }
                }
            }
        }
        // hasFees is true when either list has entries. For example, no delivery lines and one
        // tray fee gives true.
        checkoutViewModel.deliveryFeeLines.observeWhileStarted(viewLifecycleOwner) { delivery ->
            val hasFees = delivery.isEmpty().and(
                (checkoutViewModel.currentTray.value as Tray).fees.isEmpty()
            ).not()
            // Rows are rebuilt on every emission. Clearing the container first stops repeated
            // emissions from adding duplicate rows.
            hide(
                binding.feesTitle,
                binding.feesTooltipIcon,
                binding.feesText,
                binding.feesTextWaivedAmount
            )
            binding.feeDetailsContainer.removeAllViews()

            if (hasFees) {
                show(binding.feeDetailsContainer)
                // Row order is delivery fees, then small order fees, then tray fees. A delivery
                // fee of zero still gets a row, but a small order fee of zero does not.
                delivery.forEach { line ->
                    if (line.isSmallOrderFee.not()) {
                        addFeeRow(
                            getString(R.string.delivery_fee),
                            line.value.toDouble().asMonetary(),
                            line.isFeeWaived,
                            delivery
                        )
                    }
                }
                delivery.forEach { line ->
                    if (line.isSmallOrderFee && line.value.toDouble() > 0.0) {
                        addFeeRow(
                            getString(R.string.small_order_fee),
                            line.value.toDouble().asMonetary(),
                            line.isFeeWaived,
                            delivery
                        )
                    }
                }

                // Each tray fee gets its own row.
                (checkoutViewModel.currentTray.value as Tray).fees.forEach { fee ->
                    addFeeRow(fee.description, fee.amount.asMonetary(), false, delivery)
                }
            } else {
                hide(binding.feeDetailsContainer)
            }
        }

        updatePaymentButtons(binding = binding)

        // Show the selected credit card if it has a token and the order isn't paid by gift card only.
        val selectedCreditCard: CreditCard = checkoutViewModel.getSelectedCreditCard()
        if (selectedCreditCard.token.isNotEmpty() && checkoutViewModel.isGiftCardOnlyOrder().not()) {
            binding.defaultCreditCardPay.text =
                if (selectedCreditCard.nickname.isNullOrEmpty().not()) {
                    selectedCreditCard.nickname
                } else {
                    getString(
                        R.string.ending_in,

                        selectedCreditCard.lastFour()
                    )
                }

            //Add card name for accessibility to read it out loud
            binding.defaultCreditCardPay.contentDescription =
                selectedCreditCard.cardType + binding.defaultCreditCardPay.text

            // The icon is sized to 32 by 24 dp. At density 2.0 that is 64 by 48 px, and at 2.625
            // it is 84 by 63 px.
            val density = resources.displayMetrics.density
            val creditCardDrawable = resources.getDrawable(
                CardTypeDrawables.drawCardFromType(
                    selectedCreditCard.cardType
                )
            )
            creditCardDrawable.setBounds(
                0,
                0,
                (32 * density).roundToInt(),
                (24 * density).roundToInt()
            )

            binding.defaultCreditCardPay.setCompoundDrawables(creditCardDrawable, null, null, null)

            show(binding.defaultCreditCardPay)

            // The held CVVs are keyed by masked card number. If the selected card has one, it is
            // reused and the input is hidden. Otherwise every held CVV is dropped and the user has
            // to enter it.
            if (checkoutViewModel.newCheckoutAddedCardCVVTempMap.isNotEmpty() &&
                checkoutViewModel.newCheckoutAddedCardCVVTempMap.containsKey(selectedCreditCard.maskedCardNumber)
            ) {
                checkoutViewModel.newCheckoutAddedCardCVVTempMap[selectedCreditCard.maskedCardNumber]?.let { cvv ->
                    rawCvv = cvv
                    hide(binding.cvvInputLayout)
                }
            } else {
                checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
                binding.cvvEditText.text?.clear()
                show(binding.cvvInputLayout)
            }

            hide(binding.googlePay)
            updatePaymentButtons(binding)
        } else {
            // With no tokenized card, or with a gift-card-only order, no held CVV is kept.
            hide(binding.defaultCreditCardPay, binding.cvvInputLayout)
            checkoutViewModel.newCheckoutAddedCardCVVTempMap.clear()
            binding.cvvEditText.text?.clear()

        }
        //  Handle the Google Pay activity result.
        checkoutViewModel.googlePayCallback.observeWhileStarted(viewLifecycleOwner){
            it?.let { callback ->
                try {
                    googlePayCallbackResult(callback.requestCode,callback.resultCode,callback.data)
                } catch (e: Exception) {
                    Log.e("googlePayCallback", "Error", e)
                }
            }
        }

        //  Submit the order once a Google Pay token is received.
        checkoutViewModel.googlePayToken.observeWhileStarted(viewLifecycleOwner){response ->
            response?.let {
                submitGooglePayOrder(response)
                // The state is reset after submitting so the same token is not submitted again
                // when collection resumes.
                checkoutViewModel.resetGooglePayState()
            }
        }
        orderViewModel.orderProcessingResult.observeWhileResumed(viewLifecycleOwner) { result ->
            when (result) {
                is UIResult.Error -> {
                    // The pay button is enabled again so the user can retry after the error
                    // dialog.
                    enable(binding.payFab)

                    findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            requireActivity().getString(R.string.uh_oh),
                            requireActivity().getString(R.string.generic_request_error_message),
                            getString(R.string.ok),
                        )
                    )
                    orderViewModel.resetOrderProcessingResult()
                }

                is UIResult.Success -> {
                    findNavController().apply {
                        // Navigation happens only from checkout. Navigating with an action that is
                        // not on the current destination throws IllegalArgumentException.
                        if (currentDestination?.id == R.id.checkout_fragment) {
                            navigate(
                                CheckoutFragmentDirections.actionCheckoutFragmentToProductShowcaseFragment(
                                    requireActivity().getString(R.string.processing_order),
                                    result.data.executionArn,
                                    guestUserBody,
                                    result.data.orderId,
                                    isGuestUser
                                )
                            )
                        }
                    }
                    orderViewModel.resetOrderProcessingResult()
                    // The pay button is enabled again 500 ms later, after navigation has started.
                    binding.payFab.postDelayed({
                        enable(binding.payFab)
                    }, 500)
                }

                else -> {
                }
            }
        }
        possiblyShowGooglePayButton()

        displayPaymentList()

        // Payment starts only when the prep time result is true. False or a missing value does
        // nothing.
        setFragmentResultListener("PREP_TIME_REQUEST_KEY") { prepTimeRequestKey, bundle ->
            val proceedPayment: Boolean = bundle.getBoolean("PREP_TIME")
            if (proceedPayment) {
                startPay()
            }
        }
        logPaymentInfoEvent()
    }

    companion object
}
