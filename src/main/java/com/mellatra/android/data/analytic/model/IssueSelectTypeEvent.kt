/*
 * Builds the analytics event for picking a support issue type, turning the chosen option into
 * string attributes alongside the caller's location name and id.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.refund.SupportOptions

data class IssueSelectTypeEvent(
    val supportOptions: SupportOptions,
    val shackLocationName: String,
    val shackLocationId: String,
    override val eventName: String = "issue_select_type",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * Both strings are taken with toString once, when the event is constructed; the getter below
     * rebuilds the map from these stored values on each read.
     */
    private val issueType: String = supportOptions.internalReason.toString()
    private val issueTypeId: String = supportOptions.id.toString()
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to "DELIVERY",
            "issue_type" to issueType,
            "issue_type_id" to issueTypeId,
            "shack_location_name" to shackLocationName,
            "shack_location_id" to shackLocationId,
        )
}
