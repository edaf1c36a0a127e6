/*
 * Makes one pending-order status poll on the view model each time a Timer fires, reusing the order
 * id, executionArn and content cards given at construction.
 */
package com.mellatra.android.presentation.checkout.order

import com.mellatra.android.data.notifications.model.CustomContentCard
import java.util.TimerTask

class PollPendingOrderTask(
  private val viewModel: OrderViewModel,
  private val orderId: String,
  private val executionArn: String,
  private val allCustomContentCards: List<CustomContentCard>
) : TimerTask() {
  override fun run() {
    // Runs on the Timer's own thread, not the main thread.
    viewModel.pollPendingOrderStatus(orderId, executionArn, allCustomContentCards)
  }
}
