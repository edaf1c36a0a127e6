/*
 * Routes the user into support after the refund-eligibility check that follows a support-link tap;
 * every state is ignored unless that tap happened. An eligible order opens the main support screen
 * with its gift-card flag and provider ID. An ineligible order or an error opens the success
 * screen instead, and the error path fills any missing IDs with empty strings.
 */
package com.mellatra.android.presentation.checkout.order

import com.mellatra.android.data.menu.OrderRefundEligibilityResponse
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.presentation.support.SupportScreen
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.hide

internal suspend fun DeliveryOrderTrackingFragment.handleRefundEligibilityResult(
    resultUI: UIResult<OrderRefundEligibilityResponse>
) {
    if (!isSupportLinkClicked) return

    when (resultUI) {
        is UIResult.Success -> {
            // With no current order there is nothing to identify, so a success result is dropped
            // without navigating.
            val currentOrder = orderTrackViewModel.currentOrderResult ?: return
            if (resultUI.data.refundEligibilityResult.isEligibleForRefund) {
                navigationListener?.onNavigateToSupport(
                    SupportScreen.SUPPORT_SCREEN,
                    SupportFlowOrigin.DELIVERY_ORDER_TRACKING,
                    currentOrder.id,
                    !currentOrder.giftCards.isNullOrEmpty(),
                    currentOrder.providerOrderId
                )
            } else {
                navigationListener?.onNavigateToSupport(
                    SupportScreen.SUPPORT_SUCCESS_SCREEN,
                    SupportFlowOrigin.DELIVERY_ORDER_TRACKING,
                    currentOrder.id ,
                    providerOrderId = currentOrder.providerOrderId
                )
            }
        }

        is UIResult.Loading -> if (!resultUI.loading) hide(binding.spinnerLayout.spinner)

        is UIResult.Error -> {
            navigationListener?.onNavigateToSupport(
                SupportScreen.SUPPORT_SUCCESS_SCREEN,
                SupportFlowOrigin.DELIVERY_ORDER_TRACKING,
                orderTrackViewModel.currentOrderResult?.id.orEmpty(),
                providerOrderId = orderTrackViewModel.currentOrderResult?.providerOrderId.orEmpty()
            )
        }
    }
}
