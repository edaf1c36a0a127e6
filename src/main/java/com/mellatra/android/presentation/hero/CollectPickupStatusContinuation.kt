/*
 * Handles each pickup-status result for the hero page fragment: if the order is not cancelled and
 * the result is a success, the order status and kitchen-ready time go to renderPickupStatus, and
 * any other result is ignored.
 */
package com.mellatra.android.presentation.hero

import com.mellatra.android.data.order.model.PickupOrderStatus
import com.mellatra.android.data.repository.UIResult

internal class CollectPickupStatusContinuation(private val fragment: HeroPageFragment) :
    suspend (UIResult<PickupOrderStatus>) -> Unit {
    override suspend fun invoke(result: UIResult<PickupOrderStatus>) {
        if (fragment.isOrderCancelled) {
            return
        }
        (result as? UIResult.Success)?.let { success ->
            val status = success.data.orderStatus
            val updatedKitchenReadyTime = success.data.kitchenReadyTime
            fragment.renderPickupStatus(status, updatedKitchenReadyTime)
        }
    }
}
