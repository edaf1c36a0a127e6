/*
 * Suspend block that ignores its scope and records the given order ID under the key "orderID" in
 * the home view model's in-app review helper.
 */
package com.mellatra.android.presentation.hero

import kotlinx.coroutines.CoroutineScope

internal class InitInAppReviewContinuation(
    private val fragment: HeroPageFragment,
    private val orderId: String
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val homeViewModel = fragment.homeViewModel
        homeViewModel.inAppReviewHelper.addOrderIdKey("orderID", orderId)
    }
}
