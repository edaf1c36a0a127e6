/*
 * Describes a cancelled pickup order as the analytics event "pickup_cancel_order" in the OTHER
 * category, passing the caller's name and category through as string attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PickUpCancelOrderEvent(
        private val name: String,
        private val category: String,
        override val eventName: String = "pickup_cancel_order",
        override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * The map is rebuilt on each read, and its keys are plain "name" and "category" rather than
     * "event_category".
     */
    override val customAttributes: Map<String, String>
        get() = mapOf("name" to name, "category" to category)
}
