/*
 * Suspends while collecting the view model's SS2 cross-sell flow, passing each result to a
 * CrossSellsResultSS2Collector.
 */
package com.mellatra.android.presentation.checkout.traydetail

class CollectCrossSellsResultSS2(private val fragment: TrayDetailFragment) {
    suspend fun collect() {
        fragment.trayDetailViewModel.crossSellsResultSS2.collect(
            collector = CrossSellsResultSS2Collector(fragment)
        )
    }
}
