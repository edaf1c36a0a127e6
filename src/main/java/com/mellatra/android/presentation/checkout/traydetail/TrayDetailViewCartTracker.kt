/*
 * Turns the fragment's current store and bag count into view-cart analytics events and sends each
 * one through the fragment's analytics. invoke suspends for as long as it collects, so a caller
 * runs it in its own coroutine.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.data.analytic.model.ViewCartEvent
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Sends the view-cart event of the bag: its store and item count, again whenever either changes.
 */
internal class TrayDetailViewCartTracker(
    private val fragment: TrayDetailFragment
) {
    suspend operator fun invoke() {
        val menuCategoryViewModel = fragment.menuCategoryViewModel
        val badgeVm = fragment.badgeVm

        // combine waits until both flows have emitted once, so no event goes out before a location
        // and a count exist. After that, a change to either flow builds a new event, and
        // distinctUntilChanged drops one that equals the event just sent.
        combine(
            menuCategoryViewModel.currentLocation,
            badgeVm.bagCount
        ) { location, totalItemCount ->
            ViewCartEvent(
                location.oloId.toString(),
                totalItemCount.toString(),
                location.name.toString()
            )
        }
            .distinctUntilChanged()
            .collect { fragment.analytics.viewCartEvent(it) }
    }
}
