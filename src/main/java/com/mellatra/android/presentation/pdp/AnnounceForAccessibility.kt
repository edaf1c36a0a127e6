package com.mellatra.android.presentation.pdp

import android.view.View
import kotlinx.coroutines.delay

// Waits 500 ms before making the announcement.
private suspend fun announceForAccessibility(view: View, talkbackText: String) {
    // delay suspends rather than blocks, so cancelling the caller's scope drops the announcement.
    delay(500)
    view.announceForAccessibility(talkbackText)
}
