package com.mellatra.android.presentation.checkout.order

import kotlinx.coroutines.withContext

/**
 * Fetches offers-related remote configuration data in the background.
 *
 * It uses IO dispatcher so the work does not block the main thread.
 *
 * @receiver DeliveryOrderTrackingFragment instance
 */
internal suspend fun DeliveryOrderTrackingFragment.fetchOffersRemoteConfigs() {

    /**
     * Switches execution to the IO dispatcher
     */
    withContext(ioDispatcher) {

        /**
         * Fetch offers remote configuration data
         */
        getOffersRemoteConfigs()
    }
}
