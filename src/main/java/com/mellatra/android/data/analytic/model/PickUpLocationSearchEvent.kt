/*
 * Records how many pickup locations a search returned as the event "pickup_location_search" in the
 * OTHER category unless the caller overrides these.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.util.quantityToString

data class PickUpLocationSearchEvent(
        private val locationsFound: Int = 0,
        private val customEventCategory: String,
        override val eventName: String = "pickup_location_search",
        override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER

) : AnalyticsObject {
    /**
     * The count passes through quantityToString because every attribute value must be a String.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf("locations_found" to locationsFound.quantityToString(), "event_category" to customEventCategory)
}
