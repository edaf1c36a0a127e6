/*
 * Describes the app-open navigation event. Its attribute map is rebuilt on each read from the
 * login flag, and from the accessibility and delivery flags when they are not null.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class AppOpenEvent(
    val userLoggedIn: Boolean,
    val accessibilityEnabled: Boolean? = null,
    val deliveryEligible: Boolean? = null,
    override val eventName: String = "app_open",
    override val eventCategory: AnalyticCategory = AnalyticCategory.NAVIGATION
) : AnalyticsObject {
    override val customAttributes: Map<String, String>
        get() = mutableMapOf<String, String>().apply {
            put("event_category", eventCategory.categoryName)
            put("logged_in_status", userLoggedIn.toString())
            // A null flag is left out of the map instead of being sent as "null".
            accessibilityEnabled?.let { put("accessibility_enabled", it.toString()) }
            deliveryEligible?.let { put("delivery_eligible", it.toString()) }
        }
}
