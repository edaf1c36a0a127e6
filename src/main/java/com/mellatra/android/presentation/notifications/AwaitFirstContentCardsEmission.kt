package com.mellatra.android.presentation.notifications

import kotlinx.coroutines.delay

/**
 * If no content cards have been received 400 ms after starting, treat the list as empty for the UI.
 */
public suspend fun NotificationInboxFragment.awaitFirstContentCardsEmission() {
    delay(400L)
    // Skips the empty update if cards already arrived during the 400 ms delay.
    if (!hasReceivedFirstEmission) {
        hasReceivedFirstEmission = true
        updateContentCardsList(emptyList())
    }
}
