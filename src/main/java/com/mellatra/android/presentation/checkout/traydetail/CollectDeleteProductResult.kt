/*
 * Suspends indefinitely, routing delete-product results to DeleteProductResultCollector for this
 * fragment.
 */
package com.mellatra.android.presentation.checkout.traydetail

internal suspend fun TrayDetailFragment.collectDeleteProductResult(): Nothing = trayDetailViewModel.deleteProductResult.collect(DeleteProductResultCollector(this))
