package com.mellatra.android.presentation.checkout.order

import androidx.core.os.bundleOf

/**
 * Posts the cancel-card result to the parent before leaving for the home screen.
 */
internal suspend fun DeliveryOrderTrackingFragment.handleOrderCancelled(isCancelled: Boolean) {
    val bundle = bundleOf("SHOW_CANCEL_CARD" to true)
    parentFragmentManager.setFragmentResult("ORDER_CANCEL_KEY", bundle)
    orderTrackViewModel.resetCancelDeliveryOrder()
    goToHomeScreen()
}
