/*
 * Models a completed sign-in as an analytics event; its attribute map is rebuilt from the
 * constructor values on every read.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class OptimizelySignInCompletedEvent(
    val loginMethod: String,
    val isRegistered: Boolean,
    override val eventName: String = "sign_in_completed",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    override val customAttributes: Map<String, String> get() {
        // The flag becomes the text "true" or "false", because every map value must be a string.
        return mapOf(
            "login_method" to loginMethod,
            "is_registered" to isRegistered.toString(),
            "event_category" to eventCategory.categoryName
        )
    }
}
