/*
 * Helpers for delivery fee views that use a waiver's tier 3 minimum and the subtotal to decide
 * whether to show the amount still needed, and how much it is. A separate helper builds the tier 2
 * content description.
 */
package com.mellatra.android.presentation.checkout.common.spec

import com.mellatra.android.R
import com.mellatra.android.presentation.checkout.dto.DeliverFeeWaiver
import com.mellatra.android.util.StringResolverInterface

// How close the subtotal must be to the tier 3 minimum before the remaining amount is shown
private const val LIMIT_TO_SHOW_REMAINING_TO_TIER3 = 15.0

internal abstract class DeliverFeeViewController : DeliverFeeViewControllerInterface {

    protected fun canShowRemainingToReachTier3(deliverFeeWaiver: DeliverFeeWaiver, subTotal: Double) : Boolean {
        val subTotalMinimumForTier3 = getSubTotalMinimumForTier3(deliverFeeWaiver)

        // True only strictly inside the window below the minimum. With a minimum of 50, subtotals
        // above 35 and below 50 qualify, while 35 and 50 do not.
        return subTotal > subTotalMinimumForTier3 - LIMIT_TO_SHOW_REMAINING_TO_TIER3 &&
                subTotal < subTotalMinimumForTier3
    }

    protected fun getSubTotalMinimumForTier3(deliverFeeWaiver: DeliverFeeWaiver) : Double {
        // A missing minimum counts as 0, so no non-negative subtotal falls inside the window.
        return deliverFeeWaiver.tier3SubTotalMinimum ?: 0.0
    }

    protected fun getRemainingToReachTier3(deliverFeeWaiver: DeliverFeeWaiver, subTotal: Double) : Double {
        return if (deliverFeeWaiver.tier3SubTotalMinimum != null) {
            val remaining = deliverFeeWaiver.tier3SubTotalMinimum - subTotal
            // Clamped at zero, so 50 - 40 gives 10, but a subtotal of 60 gives 0.
            if (remaining <= 0) 0.0 else remaining
        } else {
            0.0
        }
    }

    protected fun getContentDescriptionForTier2(stringResolver: StringResolverInterface, remainingToReachTier3: String) : String {
        val getFreeDelivery = stringResolver.resolve(R.string.get_free_delivery)
        val grabMore = stringResolver.resolve(R.string.grab_more, remainingToReachTier3)

        // The remaining amount arrives already formatted, and the two resolved strings are joined
        // with one space.
        return "$getFreeDelivery $grabMore"
    }

}
