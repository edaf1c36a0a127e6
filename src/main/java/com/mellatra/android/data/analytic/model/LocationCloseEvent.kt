/*
 * Records which source triggered a location close button and the active order mode, passing both
 * caller strings through unchanged as attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class LocationCloseEvent(
    val locationCloseButtonSource: String,
    val orderMode: String,
    override val eventName: String = "location_close_button",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * Unlike the issue events, this map has no event_category entry.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "location_close_button_source" to locationCloseButtonSource,
            "order_mode" to orderMode
        )
}
