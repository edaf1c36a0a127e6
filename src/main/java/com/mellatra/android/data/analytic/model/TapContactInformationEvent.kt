/*
 * Models a tap on contact information as an analytics event, defaulting its name and MY_ACCOUNT
 * category and exposing them through AnalyticsObject.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class TapContactInformationEvent(
    val sourcePage: String,
    val appPlatform: String,
    override val eventName: String = "tap_contact_information",
    override val eventCategory: AnalyticCategory = AnalyticCategory.MY_ACCOUNT
) : AnalyticsObject {
    /**
     * Built fresh on each read; the category is repeated here as its name string.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to eventCategory.categoryName,
            "source_page" to sourcePage,
            "app_platform" to appPlatform
        )
}
