/*
 * Offers the one navigation action out of order review, cancel_order_action, as NavDirections
 * without arguments; the private constructor leaves only the companion.
 */
package com.mellatra.android.presentation.checkout.order.orderreview

import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.mellatra.android.R

class OrderReviewFragmentDirections private constructor() {
  public companion object {
    @CheckResult
    public fun cancelOrderAction(): NavDirections =
        ActionOnlyNavDirections(R.id.cancel_order_action)
  }
}
