/*
 * Renders each state of the order-details load on the tracking screen. On success it passes the
 * content cards to both the fragment and the view model, sets up the confirmation card and loads
 * the tracking page into the web view. If the support link was already tapped, it also opens the
 * support options screen. A finished load hides the spinner, and an error shows a generic dialog.
 */
package com.mellatra.android.presentation.checkout.order

import androidx.navigation.fragment.findNavController
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentDeliveryOrderTrackingBinding
import com.mellatra.android.presentation.support.SupportScreen
import com.mellatra.android.util.SupportFlowOrigin
import com.mellatra.android.util.hide

internal suspend fun DeliveryOrderTrackingFragment.handleOrderDetailsResult(
    resultUI: UIResult<OrderDetailsResponse>,
    binding: FragmentDeliveryOrderTrackingBinding
) {
    when (resultUI) {
        is UIResult.Success -> {
            updateContentCardsList(contentCardViewModel.allCustomContentCards.value)
            orderTrackViewModel.updateContentCardsList(contentCardViewModel.allCustomContentCards.value)
            val orderDetailsResult = resultUI.data.orderDetailsResult
            initiateOrderConfirmationContentCard(resultUI.data)
            // The delivery's own tracking URL is used first, and the navigation argument is only a
            // fallback; with neither, nothing is loaded.
            val trackingUrl = orderDetailsResult.delivery?.trackingUrl ?: args.orderTrackingUrl
            trackingUrl?.let { binding.webView.loadUrl(it) }
            // TrackingWebViewClient sets this flag when it intercepts the support link, so a
            // details result that arrives after that tap continues into support.
            if (isSupportLinkClicked)
                navigationListener?.onNavigateToSupport(
                    SupportScreen.SUPPORT_MORE_OPTION_SCREEN,
                    SupportFlowOrigin.DELIVERY_ORDER_TRACKING,
                    orderDetailsResult.id,
                    !orderDetailsResult.giftCards.isNullOrEmpty(),
                    orderDetailsResult.providerOrderId
                )
        }

        is UIResult.Loading -> if (!resultUI.loading) hide(binding.spinnerLayout.spinner)

        is UIResult.Error -> {
            findNavController().navigate(
                GenericDialogNavGraphDirections.showGenericDialog(
                    getString(R.string.uh_oh),
                    getString(R.string.delivery_tracking_error),
                    getString(R.string.ok)
                )
            )
        }
    }
}
