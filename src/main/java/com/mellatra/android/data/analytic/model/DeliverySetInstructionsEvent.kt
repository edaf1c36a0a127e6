/*
 * Models the analytics event for a chosen delivery drop-off instruction. The constructor takes the
 * instruction, a driver-details flag and the location fields. eventName and eventCategory have
 * fixed defaults that callers may override. customAttributes turns the other fields into string
 * pairs for AnalyticsObject consumers.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.order.model.DropOffType

data class DeliverySetInstructionsEvent(
    val deliveryInstructions: DropOffType,
    val hasDriverDetails: Boolean,
    val locationName: String,
    val locationId: String,
    val customEventCategory: String,
    override val eventName: String = "delivery_set_instructions",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * As a getter, this builds a new map on every read. The drop-off type gives its analyticsName,
     * and the flag becomes "YES" or "NO".
     */
    override val customAttributes: Map<String, String> get() {
        return mapOf(
            "delivery_instructions" to deliveryInstructions.analyticsName,
            "has_driver_details" to if (hasDriverDetails) "YES" else "NO",
            "shack_location_name" to locationName,
            "shack_location_id" to locationId,
            "event_category" to customEventCategory,
        )
    }
}
