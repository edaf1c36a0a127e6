/*
 * Builds the navigation actions that leave this graph: two tracking actions that carry no
 * arguments, and an order-detail action that carries one order id.
 */
package com.mellatra.android

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class SupportNavGraphDirections private constructor() {
  /**
   * Being a data class, two instances with the same orderId compare equal.
   */
  private data class OrderDetailAction(
    public val orderId: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.order_detail_action

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("orderId", this.orderId)
        return result
      }
  }

  public companion object {
    public fun deliveryOrderTrackingAction(): NavDirections =
        ActionOnlyNavDirections(R.id.delivery_order_tracking_action)

    public fun orderTrackingAction(): NavDirections = ActionOnlyNavDirections(R.id.order_tracking_action)

    public fun orderDetailAction(orderId: String): NavDirections = OrderDetailAction(orderId)
  }
}
