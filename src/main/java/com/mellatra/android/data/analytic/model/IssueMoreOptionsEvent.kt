/*
 * Analytics event for opening more options on an issue; unlike the account events, it carries no
 * user id.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class IssueMoreOptionsEvent(
    override val eventName: String = "issue_more_options",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * The map is rebuilt on each read, and its category is always the fixed string DELIVERY.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf("event_category" to "DELIVERY")
}
