package com.mellatra.android.presentation.checkout.traydetail

/**
 * Suspends while the flow emits, handing each delivery estimate to DeliveryEstimateResultCollector for
 * this fragment.
 */
internal suspend fun TrayDetailFragment.collectDeliveryEstimateResults(): Nothing = trayDetailViewModel.deliveryEstimateResults.collect(DeliveryEstimateResultCollector(this))
