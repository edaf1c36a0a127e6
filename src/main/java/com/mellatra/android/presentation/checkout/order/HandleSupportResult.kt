package com.mellatra.android.presentation.checkout.order

import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.presentation.support.SupportScreen
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

/**
 * Handles the support result flow for [DeliveryOrderTrackingFragment].
 *
 * This function observes the order details result emitted from the ViewModel
 * and, once the user has clicked the support link, routes to the matching support screen.
 *
 * Responsibilities:
 * - Prevents execution unless [isSupportLinkClicked] is true
 * - Handles Loading state (show/hide spinner)
 * - Handles Success and Error states for support flow
 * - Triggers navigation to the appropriate support screen
 *
 * Screens involved:
 * - SUPPORT_MORE_OPTION_SCREEN (if order is completed)
 * - SUPPORT_SCREEN (if order is not completed)
 * - SUPPORT_SUCCESS_SCREEN (error handling)
 *
 * @receiver DeliveryOrderTrackingFragment instance
 * @param result UIResult emitted from ViewModel for the order details call
 */
internal suspend fun DeliveryOrderTrackingFragment.handleSupportResult(
    result: UIResult<OrderDetailsResponse>
) {

    // Execute only if support link was clicked by the user
    if (isSupportLinkClicked) {

        // Every branch, Loading included, is skipped unless the user clicked the support link, so
        // background fetches never toggle the spinner or navigate.
        when (result) {

            /**
             * SUCCESS CASE
             * - Order details fetched successfully
             * - Navigate based on order status
             */
            is UIResult.Success -> {

                // The navigation arguments come from currentOrderResult, not result.data. If it is
                // null, nothing happens and the flag stays set, so a later Success can still
                // navigate.
                orderTrackViewModel.currentOrderResult?.let { order ->

                    // Reset flag to prevent multiple navigation triggers
                    isSupportLinkClicked = false

                    /**
                     * Decide navigation screen based on order status
                     *
                     * If order is COMPLETED:
                     * → Show "More Options" screen
                     *
                     * Otherwise:
                     * → Show basic support screen
                     */
                    val orderStatus = result.data.orderDetailsResult.status.order
                    // Status is compared as a string against the enum's toString(). Any other
                    // value, including a differently cased one, falls through to SUPPORT_SCREEN.
                    val screen = if (orderStatus ==
                        OrderStatus.COMPLETED.toString()) {

                        SupportScreen.SUPPORT_MORE_OPTION_SCREEN

                    } else {

                        SupportScreen.SUPPORT_SCREEN
                    }

                    /**
                     * Trigger navigation via listener
                     * Passes:
                     * - screen type
                     * - origin (where from)
                     * - order ID
                     * - gift card availability
                     * - provider order ID
                     */
                    navigationListener?.onNavigateToSupport(
                        supportScreen = screen,
                        supportFlowOrigin = SupportFlowOrigin.DELIVERY_ORDER_TRACKING,
                        orderId = order.id,
                        hasUsedGiftCard =
                            !order.giftCards.isNullOrEmpty(),
                        providerOrderId = order.providerOrderId
                    )
                }
            }

            /**
             * LOADING CASE
             * - API call in progress
             * - Show/hide loader based on boolean flag
             */
            is UIResult.Loading -> {

                // A Loading(false) emission is the only path here that hides the spinner. Success
                // and Error leave it unchanged.
                if (result.loading) {
                    show(binding.spinnerLayout.spinner)
                } else {
                    hide(binding.spinnerLayout.spinner)
                }
            }

            /**
             * ERROR CASE
             * - API failure
             * - Navigate to support success screen
             */
            is UIResult.Error -> {

                // Cleared before navigating, so further Error emissions are ignored until the link
                // is clicked again.
                isSupportLinkClicked = false

                // With no current order held, empty strings are passed so the user still reaches a
                // support screen.
                navigationListener?.onNavigateToSupport(
                    supportScreen = SupportScreen.SUPPORT_SUCCESS_SCREEN,
                    supportFlowOrigin = SupportFlowOrigin.DELIVERY_ORDER_TRACKING,

                    orderId =
                        orderTrackViewModel.currentOrderResult?.id ?: "",

                    providerOrderId =
                        orderTrackViewModel.currentOrderResult?.providerOrderId ?: ""
                )
            }
        }
    }
}
