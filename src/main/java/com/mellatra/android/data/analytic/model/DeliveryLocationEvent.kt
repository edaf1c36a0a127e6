/*
 * Models a delivery analytics event whose one custom attribute is the location list source. Its
 * name and category are defaults that a caller may override.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * [DELIVERY] - delivery_location_order tag
 **/
data class DeliveryLocationEvent(
    val locationSource: String,
    override val eventName: String = "delivery_location_order",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * Rebuilt on every read.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "location_list_source" to locationSource,
        )

}
