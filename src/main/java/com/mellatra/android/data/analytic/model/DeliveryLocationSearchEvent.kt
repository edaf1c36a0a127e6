/*
 * Models the delivery location search analytics event. Its one custom attribute is a
 * caller-supplied category string, kept apart from the typed eventCategory, which defaults to
 * OTHER.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * [DELIVERY] - delivery_location_search tag
 **/
data class DeliveryLocationSearchEvent(
    private val customEventCategory: String,
    override val eventName: String = "delivery_location_search",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * Rebuilt on every read.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to customEventCategory,
        )

}
