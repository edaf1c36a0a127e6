/*
 * Models the delivery location select analytics event, exposing four caller-supplied strings as
 * custom attributes under snake_case keys. The event name and category are defaults that a caller
 * may override.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * [DELIVERY] - delivery_location_select tag
 **/
data class DeliveryLocationSelectEvent(
    private val customEventCategory: String,
    private val hasDeliveryAvailable: String,
    private val shackLocationId: String,
    private val shackLocationName: String,
    override val eventName: String = "delivery_location_select",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * All four values are strings, so the caller must already have formatted the availability
     * flag.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to customEventCategory,
            "has_delivery_available" to hasDeliveryAvailable,
            "shack_location_id" to shackLocationId,
            "shack_location_name" to shackLocationName,
        )

}
