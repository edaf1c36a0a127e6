package com.mellatra.android.presentation.checkout.order

import androidx.navigation.fragment.findNavController

import com.mellatra.android.R
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.ui.setSafeOnClickListener

/**
 * Binds the "Order Detail" button click action for delivery order tracking screen.
 *
 * This function is invoked with the order fetch result,
 * and attaches a click listener that navigates to the order review screen.
 *
 * Responsibilities:
 * - Listens to order fetch result
 * - Sets click listener only on successful response
 * - Navigates safely using Jetpack Navigation
 *
 * @receiver DeliveryOrderTrackingFragment instance
 * @param result UIResult emitted from ViewModel containing order details
 */
internal suspend fun DeliveryOrderTrackingFragment.bindOrderDetailButton(
    result: UIResult<OrderDetailsResponse>
) {

    /**
     * Proceed only when order data is successfully fetched
     * Avoids setting click listener on loading or error states
     */
    if (result is UIResult.Success) {

        // The listener is attached only on Success. Loading and Error results do not remove one
        // set by an earlier Success, so the button stays active through a later refresh. The click
        // passes no order data, only the action ID.
        binding.orderDetailButton.setSafeOnClickListener {

            /**
             * Navigate safely using the order review action ID
             */
            findNavController().navigateSafely(
                R.id.order_review_action
            )
        }
    }
}
