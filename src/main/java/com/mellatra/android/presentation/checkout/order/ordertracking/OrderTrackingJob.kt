/*
 * Fetches offer remote configs on ioDispatcher, suspending the caller until the fetch returns.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import kotlinx.coroutines.withContext

private suspend fun OrderTrackingFragment.loadOffersInBackground() {
    withContext(ioDispatcher) {
        getOffersRemoteConfigs()
    }
}
