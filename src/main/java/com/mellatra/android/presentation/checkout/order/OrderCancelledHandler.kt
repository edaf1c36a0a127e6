/*
 * Posts a show-cancel-card fragment result for the parent, resets the view model's cancel state,
 * then returns to the home screen.
 */
package com.mellatra.android.presentation.checkout.order

import androidx.core.os.bundleOf
import com.mellatra.android.util.Constants

internal suspend fun DeliveryOrderTrackingFragment.handleOrderCancelled(isCancelled: Boolean) {
    val bundle = bundleOf(Constants.SHOW_CANCEL_CARD to true)
    parentFragmentManager.setFragmentResult(Constants.ORDER_CANCEL_KEY, bundle)
    orderTrackViewModel.resetCancelDeliveryOrder()
    goToHomeScreen()
}
