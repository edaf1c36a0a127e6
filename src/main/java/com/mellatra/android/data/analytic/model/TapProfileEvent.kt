/*
 * Models a tap on a profile link as a MY_ACCOUNT analytics event carrying the link name and app
 * platform.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class TapProfileEvent(
    val appPlatform: String,
    val linkName: String,
    override val eventName: String = "tap_profile",
    override val eventCategory: AnalyticCategory = AnalyticCategory.MY_ACCOUNT
) : AnalyticsObject {
    /**
     * Built fresh on each read, with the same key layout as TapContactInformationEvent.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to eventCategory.categoryName,
            "app_platform" to appPlatform,
            "link_name" to linkName
        )
}
