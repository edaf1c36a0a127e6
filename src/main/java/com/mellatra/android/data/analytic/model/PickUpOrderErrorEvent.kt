/*
 * Reports a failed pickup order as the event "pickup_order_error" in the OTHER category,
 * forwarding the error text and a caller-chosen category.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PickUpOrderErrorEvent(
        private val errorMessage: String,
        private val customEventCategory: String,
        override val eventName: String = "pickup_order_error",
        override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * Both values are sent unchanged under "error_message" and "event_category", rebuilt from the
     * constructor values on every read.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf("error_message" to errorMessage, "event_category" to customEventCategory)
}
