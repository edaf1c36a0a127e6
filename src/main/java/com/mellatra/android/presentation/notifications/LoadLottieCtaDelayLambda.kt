/*
 * Opens a card's CTA link through the adapter's terms listener after a short pause.
 */
package com.mellatra.android.presentation.notifications

import com.mellatra.android.data.notifications.model.CustomContentCard
import kotlinx.coroutines.delay

class LoadLottieCtaDelayLambda(
    private val adapter: NotificationInboxItemAdapter,
    private val customContentCard: CustomContentCard
) {
    suspend operator fun invoke() {
        // Suspends for 800 ms first. If the calling coroutine is cancelled during the wait, the
        // link is never opened.
        delay(800)
        adapter.termsAndCondListener.onLinkCTAClicked(
            customContentCard.customContentCardData.ctaLink,
            0
        )
    }
}
