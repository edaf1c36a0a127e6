/*
 * Models a completed sign-up as an analytics event, adding the account creation date to the login
 * method and registration flag; the map is rebuilt on each read.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class OptimizelySignUpCompletedEvent(
    val accountCreationDate: String,
    val isRegistered: Boolean,
    val loginMethod: String,
    override val eventName: String = "sign_up_completed",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    override val customAttributes: Map<String, String> get() {
        // The creation date passes through unchanged, in whatever format the caller supplied.
        return mapOf(
            "account_creation_date" to accountCreationDate,
            "is_registered" to isRegistered.toString(),
            "login_method" to loginMethod,
            "event_category" to eventCategory.categoryName
        )
    }
}
