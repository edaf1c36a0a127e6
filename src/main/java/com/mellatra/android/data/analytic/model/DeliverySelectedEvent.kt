/*
 * Analytics event named delivery_selected in the OTHER category, carrying one category string
 * supplied by the caller.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class DeliverySelectedEvent(
    val customEventCategory: String,
    override val eventName: String = "delivery_selected",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * Always holds exactly one entry: the key event_category mapped to customEventCategory. It is
     * rebuilt on each read.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf("event_category" to customEventCategory)
}
