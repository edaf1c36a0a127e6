/*
 * Describes the analytics event for starting a pickup order. Its public fields feed a seven-entry
 * customAttributes map, and the event name and OTHER category are defaults that can be overridden.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PickUpStartOrderEvent(
    val locationName: String,
    val locationId: String,
    val locationAddress: String,
    val locationCity: String,
    val customEventCategory: String,
    val isNextAvailable: Boolean,
    val deliveryMode: String,
    override val eventName: String = "pickup_start_order",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {

    /**
     * The map is rebuilt on each read. The Boolean isNextAvailable becomes "true" or "false"
     * through toString, since every attribute value must be a String.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "shack_location_name" to locationName,
            "shack_location_id" to locationId,
            "shack_address" to locationAddress,
            "shack_city" to locationCity,
            "event_category" to customEventCategory,
            "is_next_available" to isNextAvailable.toString(),
            "delivery_mode" to deliveryMode
        )

}
