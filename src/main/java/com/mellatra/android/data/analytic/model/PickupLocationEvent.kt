/*
 * Packages a pickup-location choice as an AnalyticsObject with one custom attribute, a default
 * event name and the OTHER category.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * Analytics event triggered when a user selects a pickup order location.
 */
data class PickupLocationEvent(
    val locationSource: String,
    override val eventName: String = "pickup_location_order",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * This is a getter, so each read builds a new one-entry map keyed location_list_source from
     * locationSource.
     */
    override val customAttributes: Map<String, String> get() =
        mapOf(
            "location_list_source" to locationSource,
        )
}
