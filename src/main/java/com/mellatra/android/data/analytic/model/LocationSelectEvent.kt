/*
 * Analytics event for choosing a shack location, recording the delivery mode and the chosen
 * location's id, name and city, with a fixed screen name by default.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class LocationSelectEvent(
    val deliveryMode: LocationSearchEventDeliveryMode,
    val shackLocationId: String,
    val shackLocationName: String,
    val shackCity: String,
    val screenName: String = "Location Selection",
    override val eventName: String = "location_select",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * The map is built fresh on each read, and event_category comes from the enhanced ecommerce
     * category name, not from the eventCategory property.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to AnalyticCategory.ENHANCED_ECOMMERCE.categoryName,
            "delivery_mode" to deliveryMode.identifier,
            "screen_name" to screenName,
            "shack_location_id" to shackLocationId,
            "shack_location_name" to shackLocationName,
            "shack_city" to shackCity
        )
}
