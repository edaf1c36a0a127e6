/*
 * Reports a location search with the chosen delivery mode and a screen name as attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class LocationSearchEvent(
    val deliveryMode: LocationSearchEventDeliveryMode,
    val screenName: String = "Location Search",
    override val eventName: String = "location_search",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * The event_category attribute comes from ENHANCED_ECOMMERCE, not from eventCategory, which
     * defaults to OTHER; delivery_mode sends the enum's identifier, so PICKUP gives Pickup.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to AnalyticCategory.ENHANCED_ECOMMERCE.categoryName,
            "delivery_mode" to deliveryMode.identifier,
            "screen_name" to screenName
        )
}
