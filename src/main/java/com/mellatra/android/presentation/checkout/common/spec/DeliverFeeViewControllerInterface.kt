/*
 * Views that show the delivery fee waiver for a subtotal, switch click handling, and report
 * running animations.
 */
package com.mellatra.android.presentation.checkout.common.spec

import com.mellatra.android.presentation.checkout.dto.DeliverFeeWaiver

internal interface DeliverFeeViewControllerInterface {
    fun handleForDeliverFeeWaiverView(deliverFeeWaiver: DeliverFeeWaiver, subTotal: Double)
    fun setClickListener(enable: Boolean)
    fun isAnimating(): Boolean
}
