/*
 * Fetches offers remote configs on ioDispatcher and keeps them in the fragment for later use.
 */
package com.mellatra.android.presentation.notifications

import kotlinx.coroutines.withContext

public suspend fun NotificationInboxFragment.loadOffersRemoteConfigsOnIo() {
    withContext(ioDispatcher) {
        // A null result leaves the previously stored response unchanged.
        contentCardViewModel.getOffersRemoteConfigs()?.let { offersRemoteConfigsResponse = it }
    }
}
