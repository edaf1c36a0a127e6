package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

abstract class MyAccountEvent() : AnalyticsObject {

    abstract fun getUserId(): String?

    override val eventCategory: AnalyticCategory = AnalyticCategory.MY_ACCOUNT

    override fun getCustomAttributes(): Map<String, String> = buildMap {
        put("event_category", eventCategory.getCategoryName())

        val userId = getUserId()
        // Blank or null ids are left out, so the map may hold only event_category.
        if(!userId.isNullOrBlank()) {
            put("userid", userId)
        }
    }
}
