package com.mellatra.android.presentation.contentcards

/**
 * Enum class for feeds type used in the app
 */
enum class FeedsType(val feedType: String) {
    /**
     * Each constant carries the string identifier of its feed.
     */
    INBOX("offerInbox"), CAROUSEL("heroCarousel")
}
