/*
 * Handles each order-history result by passing the orders of a successful result to
 * showRyoIfEligible on the fragment; other Result cases are ignored, and there is no cancellation
 * check here.
 */
package com.mellatra.android.presentation.hero

import com.mellatra.android.data.menu.OrderHistoryResponse
import com.mellatra.android.data.repository.Result

internal class CollectRecentOrdersContinuation(private val fragment: HeroPageFragment) :
    suspend (Result<OrderHistoryResponse>) -> Unit {
    override suspend fun invoke(result: Result<OrderHistoryResponse>) {
        if (result is Result.Success) {
            val orders = result.data.orders
            fragment.showRyoIfEligible(orders)
        }
    }
}
