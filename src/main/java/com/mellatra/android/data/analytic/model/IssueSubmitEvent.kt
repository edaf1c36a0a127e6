/*
 * Builds the analytics event for submitting a support issue, taking the location and delivery
 * status from optional order details.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.menu.OrderDetailsResult

data class IssueSubmitEvent(
    val issueType: String,
    val orderDetailsResult: OrderDetailsResult? = null,
    override val eventName: String = "issue_submit",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * Each of these falls back to an empty string when the order details, or their nested location
     * or status, are null, so all five attributes are always present; with no order details
     * passed, all three are empty.
     */
    private val shackLocationName: String = orderDetailsResult?.location?.name ?: ""
    private val shackLocationId: String = orderDetailsResult?.location?.locationId ?: ""
    private val deliveryOrderStatus: String = orderDetailsResult?.status?.delivery ?: ""
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to "DELIVERY",
            "issue_type" to issueType,
            "shack_location_name" to shackLocationName,
            "shack_location_id" to shackLocationId,
            "delivery_order_status" to deliveryOrderStatus,
        )
}
