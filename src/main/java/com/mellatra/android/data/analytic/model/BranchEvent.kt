/*
 * Base for attribution events: subclasses supply campaign, source and medium, which are sent as
 * utm attributes under the OTHER category.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

abstract class BranchEvent : AnalyticsObject {
    abstract val source: String
    abstract val campaign: String
    abstract val medium: String

    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "utm_campaign" to campaign.stringOrNone(),
            "utm_source" to source.stringOrNone(),
            "utm_medium" to medium.stringOrNone()
        )

    /**
     * Empty values become NONE ("None"), so every utm key always carries a value.
     */
    private fun String.stringOrNone(): String = this.ifEmpty { NONE }
}
