package com.mellatra.android.presentation.checkout

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.freelapp.flowlifecycleobserver.ObserverWhileResumedImpl
import com.freelapp.flowlifecycleobserver.ObserverWhileStartedImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.model.DeliverySetInstructionsEvent
import com.mellatra.android.data.order.model.DeliveryModeBody
import com.mellatra.android.data.order.model.PromotionDetails
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentCheckoutBinding
import com.mellatra.android.presentation.checkout.common.spec.DeliverFeeViewControllerInterface
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.util.afterTextChanged
import com.mellatra.android.util.hide
import com.mellatra.android.util.setAmountOrHide
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.show
import com.mellatra.android.util.ui.setSafeOnClickListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CheckoutFragment : BaseUIFragment<FragmentCheckoutBinding>(R.layout.fragment_checkout) {

    companion object

    private lateinit var deliveryFeeWaiverStaticViewController: DeliverFeeViewControllerInterface
    private var showPickupTipping: Boolean = false

    
    /**
     * Registers this screen's observers. The scheduled-time result is observed while started.
     * Pickup time and the tray are observed only while resumed.
     */
    private fun FragmentCheckoutBinding.handOffCallbacks() {
        ObserverWhileStartedImpl(viewLifecycleOwner, checkoutViewModel.scheduledTimeResult) { uiResult ->
                when (uiResult) {
                    is UIResult.Loading -> {
                        // A Loading result with loading == false changes nothing, so the edit
                        // button and estimate text keep their last state.
                        if (uiResult.loading) {
                            hide(binding.pickupTimeEditButton)
                            binding.pickupTimeAsapTextView.text =
                                getString(R.string.getting_estimates)
                        }
                    }

                    is UIResult.Success -> {
                        show(binding.pickupTimeEditButton)
                    }

                    is UIResult.Error -> {
                        // The listener is registered before the dialog opens so its result is
                        // received. Both non-null callbacks clear the scheduled time and go home.
                        setNavigationResultListener(
                            R.id.checkout_fragment,
                            GenericDialogKey.RESET_SCHEDULED_TIME_DIALOG,
                            { clearScheduledTimeResultAndGoBackHome() },
                            null,
                            { clearScheduledTimeResultAndGoBackHome() }
                        )
                        findNavController().navigate(
                            GenericDialogNavGraphDirections.showGenericDialog(
                                title = getString(R.string.uh_oh),
                                message = uiResult.error,
                                positiveButton = getString(R.string.ok_got_it),
                                resultKey = GenericDialogKey.RESET_SCHEDULED_TIME_DIALOG,
                            )
                        )
                    }
                }
            }


        ObserverWhileResumedImpl(viewLifecycleOwner, checkoutViewModel.pickupTime) { pickupTime ->
            updatePickupTimeText(pickupTime)
        }

        ObserverWhileResumedImpl(viewLifecycleOwner, checkoutViewModel.currentTray) { tray ->

            val currentTray = checkoutViewModel.currentTray.value!!
            // Delivery trays skip asTrayMonetary unless gift cards hide tipping.
            if (currentTray.deliveryMode != TrayHandoffMode.Delivery || checkoutViewModel.giftCardsHideTipping) {
                asTrayMonetary(currentTray)
            }

            // With no products, the tip, discount and tooltip views are not updated and keep their
            // previous values.
            if (currentTray.products.isNotEmpty()) {

                trayDetailViewModel.getProducts(currentTray.products)

                if (showTip()) {
                    setAmountOrHide(
                        currentTray.tip,
                        arrayOf(
                            tipText,
                            tipTitle
                        ),
                        showPickupTipping
                    )
                }

                // Both branches pass the discount through setAmountOrHide, so the discount rows'
                // visibility follows the amount.
                if (currentTray.couponDiscount > 0) {
                    setAmountOrHide(
                        currentTray.couponDiscount,
                        arrayOf(
                            discountsText,
                            discountsTitle
                        ),
                        shouldNegateAmount = true
                    )

                } else {
                    setAmountOrHide(
                        currentTray.couponDiscount,
                        arrayOf(
                            discountsText,
                            discountsTitle
                        ),
                        false,
                        true
                    )
                }


                // This must run after setAmountOrHide, because the tooltip mirrors the discount
                // row's visibility.
                if (discountsText.isVisible) {
                    promotionsTooltipIcon.show()
                } else {
                    promotionsTooltipIcon.hide()
                }

                // The click handler is replaced on each emission and captures that emission's
                // tray.
                promotionsTooltipIcon.setSafeOnClickListener {
                    findNavController().navigate(
                        CheckoutFragmentDirections.actionCheckoutFragmentToPromotionDetailsFragment(
                            PromotionDetails(
                                currentTray.coupon!!.couponCode,
                                currentTray.couponDiscount,
                                currentTray.coupon!!.description,
                            )
                        )
                    )
                }


            }

            // This runs on every tray emission, including when the products are empty.
            checkoutViewModel.updateTime()

            // just handle ReOrder if required
            val (needToReOrder, reOrderHandoffMode, reOrderLocationId) = getReOrderValues()
            if (needToReOrder) {
                try {
                    // Reorder handling is skipped for delivery trays and when no handoff mode was
                    // stored.
                    if (!reOrderHandoffMode.isBlank() && checkoutViewModel.currentTray.value!!.deliveryMode != TrayHandoffMode.Delivery) {
                        var selectedHandOffMode = TrayHandoffMode.getOrderHandoffMode(reOrderHandoffMode)

                        // await suspends this collector until the location lookup finishes.
                        val location = checkoutViewModel.getLocationByIdAsync(reOrderLocationId).await()

                        val cleansedSupportedOrderModes =
                            TrayHandoffMode.populateHandoffModesMap(location?.handoffModes)
                        val defaultOrderMode =
                            TrayHandoffMode.getDefaultModePickUpType(cleansedSupportedOrderModes)

                        // fall back to the default or the first supported mode if the location doesn't offer the selected one
                        if (!cleansedSupportedOrderModes.containsKey(selectedHandOffMode)) {
                            // The order is: the requested mode, then the default mode, then the
                            // location's first supported mode. If the location supports none, the
                            // result is null and the tray's mode is left unchanged.
                            selectedHandOffMode = if (defaultOrderMode.isNotEmpty()) {
                                defaultOrderMode
                            } else if (cleansedSupportedOrderModes.isNotEmpty()) {
                                cleansedSupportedOrderModes.keys.first()
                            } else null
                        }
                        if (selectedHandOffMode != null) {
                            // The tray is changed before the server call. If setDeliveryMode
                            // throws, the local mode has already been reassigned.
                            tray.deliveryMode =
                                TrayHandoffMode.getHandoffModeFromString(selectedHandOffMode)
                        }
                        // This is sent even when the mode did not change.
                        orderViewModel.orderRepository.setDeliveryMode(
                            DeliveryModeBody(tray.deliveryMode.handoffString),
                            orderViewModel.orderRepository.tray.value!!.id
                        )
                        // The mode is copied into both trays so the view model and the repository
                        // agree on later emissions.
                        checkoutViewModel.currentTray.value!!.deliveryMode = tray.deliveryMode
                        orderViewModel.orderRepository.tray.value!!.deliveryMode = tray.deliveryMode
                    }
                } catch (e: Exception) {
                    // Every failure in this block, including a null tray, is logged under the same
                    // message.
                    FirebaseCrashlytics.getInstance().log("Failed to get reOrder location")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("Failed to get reOrder location"))
                }

            }

            // This reads the tray's mode after any reorder change above. Unknown modes fall back
            // to the indoor pickup look.
            when (tray.deliveryMode) {
                TrayHandoffMode.Curbside -> {
                    setHandoffMode(
                        titleResId = R.string.curbside,
                        imageResId = R.drawable.ic_order_curbside
                    )
                }

                TrayHandoffMode.DriveUpWindow -> {
                    // Drive-up window reuses the curbside icon.
                    setHandoffMode(
                        titleResId = R.string.checkout_drive_up_window,
                        imageResId = R.drawable.ic_order_curbside
                    )
                }

                TrayHandoffMode.IndoorPickup -> {
                    setHandoffMode(
                        titleResId = R.string.indoor_pick_up,
                        imageResId = R.drawable.ic_order_indoor
                    )
                }

                TrayHandoffMode.WalkUpWindow -> {
                    setHandoffMode(
                        titleResId = R.string.checkout_walk_up_window,
                        imageResId = R.drawable.ic_order_walkup
                    )
                }

                TrayHandoffMode.Delivery -> {
                    val deliverToAddress = trayDetailViewModel.trayDeliveryAddress.value

                    // An empty address leaves the handoff title and location text as they were.
                    // Instructions and delivery options are still shown.
                    if (deliverToAddress.isNotEmpty())
                    {
                        //Save Order Delivery Address for this order id
                        orderViewModel.saveDeliveryAdreesskwithOrderID(currentTray.id,deliverToAddress)

                        handoffTypeLocationTitleTextView.text =
                            getString(R.string.deliver_to)
                        val addresssuite = trayDetailViewModel.currentDeliveryBody.value!!.aptFloorSuite
                        handoffLocationTextView.text =
                            "${deliverToAddress}${if (addresssuite.isNotEmpty()) "\n"+addresssuite else ""}"
                    }
                    show(deliveryInstructions)
                    initDeliveryOptionsList()
                    setUpDeliveryOptions()
                    deliveryFeeWaiverStaticViewController.handleForDeliverFeeWaiverView(checkoutViewModel.deliverFeeWaiver,
                        tray.subtotal)
                    // The saved instructions are restored before this emission's watcher is
                    // attached.
                    deliveryNotesEditText.setText(checkoutViewModel.deliveryPaymentBody.value!!.dropOffInstructions)
                    deliveryNotesEditText.afterTextChanged {
                        val paymentBody = checkoutViewModel.deliveryPaymentBody.value!!
                        paymentBody.dropOffInstructions = it
                        checkoutViewModel.updatePaymentBody(paymentBody)
                    }
                    // Analytics fires only when the notes field loses focus, not on each
                    // keystroke.
                    deliveryNotesEditText.setOnFocusChangeListener { _, hasFocus ->
                        if (!hasFocus) {
                            val dropOffType = checkoutViewModel.deliveryPaymentBody.value!!.dropOffType
                            // This is true when the field holds text.
                            val notInstructionsAdded = binding.deliveryNotesEditText.text.isNullOrEmpty().not()
                            // A location without an id or name is reported as "-1" and "".
                            val locationId = checkoutViewModel.currentLocation.value!!.locationId ?: "-1"
                            val locationName = checkoutViewModel.currentLocation.value!!.name ?: ""

                            analytics.deliverySetInstructions(
                                DeliverySetInstructionsEvent(
                                    dropOffType = dropOffType,
                                    notInstructionsAdded = notInstructionsAdded,
                                    location = locationName,
                                    locationId = locationId,
                                    categoryName = AnalyticCategory.DELIVERY.categoryName
                                )
                            )
                        }
                    }
                }

                else -> {
                    setHandoffMode(
                        titleResId = R.string.indoor_pick_up,
                        imageResId = R.drawable.ic_order_indoor
                    )
                }
            }

            // A true "newTray" flag in the saved state pops this screen off the back stack. This
            // observer is added again on each tray emission.
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("newTray")?.observe(viewLifecycleOwner) {
                if (it) {
                    findNavController().popBackStack()
                }
            }
        }

    }
}
