/*
 * Suspends indefinitely, routing add-to-tray results to AddToTrayResultCollector for this
 * fragment.
 */
package com.mellatra.android.presentation.checkout.traydetail

internal suspend fun TrayDetailFragment.collectAddToTrayResult(): Nothing = productDetailPageViewModel.addToTrayResult.collect(AddToTrayResultCollector(this))
