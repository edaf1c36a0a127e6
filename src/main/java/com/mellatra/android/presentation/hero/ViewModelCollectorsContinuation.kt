/*
 * Runs the fragment's four collectors on the given scope, in the order hero items, recent orders,
 * pickup status, delivery status; with(fragment) lets the calls resolve against the fragment.
 */
package com.mellatra.android.presentation.hero

import kotlinx.coroutines.CoroutineScope

internal class ViewModelCollectorsContinuation(private val fragment: HeroPageFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        with(fragment) {
            scope.collectHeroItems()
            scope.collectRecentOrders()
            scope.collectPickupStatus()
            scope.collectDeliveryStatus()
        }
    }
}
