/*
 * Suspends while collecting the view model's bag-empty flow, handing each value to a
 * BagEmptyStateCollector for this fragment.
 */
package com.mellatra.android.presentation.checkout.traydetail

class CollectBagEmptyState(
    private val fragment: TrayDetailFragment
) {
    suspend fun collect() {
        fragment.trayDetailViewModel.bagEmptyStateFlow.collect(
            collector = BagEmptyStateCollector(
                fragment
            )
        )
    }
}
