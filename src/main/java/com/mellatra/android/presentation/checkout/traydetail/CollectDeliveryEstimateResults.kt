package com.mellatra.android.presentation.checkout.traydetail

/**
 * Suspends while the flow emits, handing each delivery estimate to DeliveryEstimateCollector for
 * this fragment.
 */
internal suspend fun TrayDetailFragment.collectDeliveryEstimateResults() = trayDetailViewModel.deliveryEstimateResults.collect (DeliveryEstimateCollector(this))
