/*
 * Analytics event with a default name and the OTHER category, carrying the source page and
 * platform.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class AddNewCardEvent(
    val sourcePage: String,
    val platform: String,
    override val eventName: String = "add_new_card",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * Built anew on each read, under the keys source_page and platform.
     */
    override val customAttributes: Map<String, String>
        get() =
            mapOf(Pair("source_page", sourcePage), Pair("platform", platform))
}
