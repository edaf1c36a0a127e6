/*
 * Analytics event for calling support, with a fixed name and category and constant attributes
 * marking a delivery action on the confirmation screen.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class CallSupportEvent(
    override val eventName: String = "call_support",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * A new map is built on every read.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to "DELIVERY",
            "screen_name" to "Confirmation",
        )
}
