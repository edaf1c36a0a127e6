/*
 * Records a pickup location search that found nothing as the event "pickup_location_no_results",
 * defaulting to the OTHER category.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PickUpLocationNoResultsEvent(
        private val customEventCategory: String,
        override val eventName: String = "pickup_location_no_results",
        override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER

) : AnalyticsObject {
    /**
     * The caller's category string goes out under the "event_category" key, and the map is
     * recreated on every access.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf("event_category" to customEventCategory)
}
