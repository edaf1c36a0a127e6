/*
 * Navigation-click analytics event whose attributes are just the three given strings, rebuilt on
 * each read. The event name and category have defaults but can be overridden per instance.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class NavClickOptimizelyEvent(
    val navType: String,
    val navText: String,
    val screenName: String,
    override val eventName: String = "nav_click",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    override val customAttributes: Map<String, String> get() = mapOf(
        "nav_type" to navType,
        "nav_text" to navText,
        "screen_name" to screenName,
    )
}
