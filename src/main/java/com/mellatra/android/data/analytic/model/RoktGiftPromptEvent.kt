/*
 * Holds the gift card prompt analytics event as a nested class, with the default category OTHER,
 * and sends its category name as the only custom attribute.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

class RoktGiftPromptEvent {
    data class GiftCardEvent(
        override val eventName: String = "gift_card_prompt",
        override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
    ) : AnalyticsObject {
        override val customAttributes: Map<String, String>
            get() = mapOf("event_category" to eventCategory.categoryName)
    }
}
