/*
 * Describes the analytics event for sharing pickup info. Its only custom attribute is the caller's
 * category string, stored under the event_category key.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PickUpShareInfoEvent(
    private val customEventCategory: String,
    override val eventName: String = "pickup_share_info",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to customEventCategory
        )
}
