/*
 * Reloads offers remote configs off the main thread into offersRemoteConfigsResponse.
 */
package com.mellatra.android.presentation.notifications

import kotlinx.coroutines.withContext

public suspend fun NotificationInboxFragment.restoreOffersRemoteConfigsOnIo() {
    withContext(ioDispatcher) {
        // Only a non-null response overwrites the stored one.
        contentCardViewModel.getOffersRemoteConfigs()?.let { offersRemoteConfigsResponse = it }
    }
}
