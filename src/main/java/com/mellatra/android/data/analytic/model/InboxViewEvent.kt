/*
 * Models an inbox view as an analytics event with a caller-supplied name and category, reporting
 * the category name, inbox size and login status.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class InboxViewEvent(
    val inboxCount:Int,
    val loginStatus: Boolean,
    override val eventName: String,
    override val eventCategory: AnalyticCategory
) : AnalyticsObject {

    /**
     * The Boolean becomes "true" or "false" and the count becomes a decimal string.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to eventCategory.categoryName,
            "inbox_count" to inboxCount.toString(),
            "login_status" to loginStatus.toString()
        )
}
