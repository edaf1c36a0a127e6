/*
 * Models the analytics event for starting a delivery order. The constructor holds the chosen time,
 * location, category and user address fields. customAttributes exposes only the time, the
 * next-available flag, the location and the category as string pairs, while eventName and
 * eventCategory keep overridable defaults.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class DeliveryStartOrderEvent(
    val deliveryTime: String,
    val isNextAvailable: Boolean,
    val locationName: String,
    val locationId: String,
    val customEventCategory: String,
    val userAddress: String,
    val userCity: String,
    val zipCode: String,
    override val eventName: String = "delivery_start_order",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * Built again on each read. isNextAvailable is sent as lowercase "true" or "false", not as the
     * "YES"/"NO" form that DeliverySetInstructionsEvent uses.
     */
    override val customAttributes: Map<String, String> get() {
        return mapOf(
            "delivery_time" to deliveryTime,
            "is_next_available" to if (isNextAvailable) "true" else "false",
            "shack_location_name" to locationName,
            "shack_location_id" to locationId,
            "event_category" to customEventCategory,
        )
    }
}
