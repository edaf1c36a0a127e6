/*
 * Base for account analytics events: subclasses supply userId, and the attribute map is rebuilt on
 * every read from the category and that id.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

abstract class MyAccountEvent() : AnalyticsObject {

    abstract val userId: String?

    override val eventCategory: AnalyticCategory = AnalyticCategory.MY_ACCOUNT

    override val customAttributes: Map<String, String> get() = buildMap {
        put("event_category", eventCategory.categoryName)

        val userId = this@MyAccountEvent.userId
        // A null or blank id is left out rather than sent empty.
        if(!userId.isNullOrBlank()) {
            put("userid", userId)
        }
    }
}
