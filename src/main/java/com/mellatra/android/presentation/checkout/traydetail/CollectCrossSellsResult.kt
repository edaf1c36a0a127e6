/*
 * Suspends while collecting the view model's cross-sell result flow, passing each result to a
 * CrossSellsResultCollector.
 */
package com.mellatra.android.presentation.checkout.traydetail

class CollectCrossSellsResult(private val fragment: TrayDetailFragment) {
    suspend fun collect() {
        fragment.trayDetailViewModel.crossSellsResult.collect(
            collector = CrossSellsResultCollector(fragment)
        )
    }
}
