/*
 * Once the profile loads, stores the user data, reloads the tracking page from the latest order
 * details or the navigation argument, and clears the bag badge. It may then show the upsell popup,
 * at most once per fragment and only after order details exist in the view model's state.
 */
package com.mellatra.android.presentation.checkout.order

import com.mellatra.android.data.authentication.model.ProfileData
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentDeliveryOrderTrackingBinding
import com.mellatra.android.util.UpsellPopUpUtils

internal suspend fun DeliveryOrderTrackingFragment.handleProfileResult(
    resultUI: UIResult<ProfileData>,
    binding: FragmentDeliveryOrderTrackingBinding
) {
    if (resultUI is UIResult.Success) {
        userData = resultUI.data.ssmaUserData
        val orderDetails =
            orderTrackViewModel.orderStatusData.value.orderDetailsResponse
        val orderDetailsResult = orderDetails?.orderDetailsResult
        val trackingUrl = orderDetailsResult?.delivery?.trackingUrl ?: args.orderTrackingUrl
        trackingUrl?.let { binding.webView.loadUrl(it) }
        badgeVm.setBagBadge(0, false)

        // Show the upsell popup only once
        if (!hasShownPopup && orderDetailsResult != null) {
            // The flag is set before the call, so later profile emissions skip the popup even when
            // this call decides not to show it.
            hasShownPopup = true
            UpsellPopUpUtils.showUpsellPopupIfEligible(
                analyticsAdapter = analytics,
                shouldShowPopup = contentCardViewModel.getShowUpsellPopup() == true,
                isOrderConfirmationCardVisible = args.isShowOrderConfirmationContentCard,
                orderDetailsResult = orderDetailsResult,
                user = userData.user,
                paymentType = checkoutViewModel.selectedPaymentType
            )
        }
    }
}
