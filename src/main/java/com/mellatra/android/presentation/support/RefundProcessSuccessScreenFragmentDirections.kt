/*
 * Offers the navigation actions that lead away from the refund success screen, as NavDirections
 * factories on a companion object with no instances. Three factories hand off to support-graph
 * actions. Home is an ActionOnlyNavDirections that carries no arguments.
 */
package com.mellatra.android.presentation.support

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mellatra.android.R
import com.mellatra.android.SupportNavGraphDirections

class RefundProcessSuccessScreenFragmentDirections private constructor() {
  companion object {
    fun homeFragmentAction(): NavDirections =
        ActionOnlyNavDirections(R.id.home_fragment_action)

    fun deliveryOrderTrackingAction(): NavDirections =
        SupportNavGraphDirections.deliveryOrderTrackingAction()

    fun orderTrackingAction(): NavDirections =
        SupportNavGraphDirections.orderTrackingAction()

    /**
     * orderId is passed on as the only argument of the order detail action.
     */
    fun orderDetailAction(orderId: String): NavDirections =
        SupportNavGraphDirections.orderDetailAction(orderId)
  }
}
