/*
 * Receives each delivery order-details result for the hero page fragment and, unless the fragment
 * reports the order cancelled, hands the data of a successful result to handleDeliverySuccess.
 */
package com.mellatra.android.presentation.hero

import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.repository.UIResult

internal class CollectDeliveryStatusContinuation(private val fragment: HeroPageFragment) :
    suspend (UIResult<OrderDetailsResponse>) -> Unit {
    override suspend fun invoke(result: UIResult<OrderDetailsResponse>) {
        // This check runs before the result type is looked at, so even a successful result is
        // dropped once the order is cancelled.
        if (fragment.isOrderCancelled) {
            return
        }
        (result as? UIResult.Success)?.let { success ->
            val response = success.data
            fragment.handleDeliverySuccess(response)
        }
    }
}
