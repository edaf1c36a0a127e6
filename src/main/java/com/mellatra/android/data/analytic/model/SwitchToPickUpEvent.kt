/*
 * Describes a switch_to_pickup event for one location. It implements AnalyticsObject directly, so
 * unlike the account events it inherits no attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class SwitchToPickUpEvent(
    val shackLocationId: String,
    val shackLocationName: String,
    val screenName: String = "Location Selection",
    override val eventName: String = "switch_to_pickup",
    override val eventCategory: AnalyticCategory = AnalyticCategory.DELIVERY
) : AnalyticsObject {
    /**
     * A new map is built on each read; screenName defaults to Location Selection, but callers may
     * override it.
     */
    override val customAttributes: Map<String, String>
        get() {
            return mapOf(
                "event_category" to AnalyticCategory.DELIVERY.categoryName,
                "screen_name" to screenName,
                "shack_location_id" to shackLocationId,
                "shack_location_name" to shackLocationName
            )
        }
}
