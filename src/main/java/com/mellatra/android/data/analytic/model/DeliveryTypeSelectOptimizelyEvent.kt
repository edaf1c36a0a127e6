/*
 * Models the delivery-type-select analytics event for one location. By default its category is
 * CUSTOME, and its attributes come only from the location name and id plus the event name.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class DeliveryTypeSelectOptimizelyEvent(
    val shackLocationName: String,
    val shackLocationId: String,
    override val eventName: String = "delivery_type_select",
    override val eventCategory: AnalyticCategory = AnalyticCategory.CUSTOME
) : AnalyticsObject {
    /**
     * "event_category" takes eventName, so with the defaults it is "delivery_type_select".
     */
    override val customAttributes: Map<String, String> get() {
        return mapOf(
            "event_category" to eventName,
            "shack_location_name" to shackLocationName,
            "shack_location_id" to shackLocationId
        )
    }
}
