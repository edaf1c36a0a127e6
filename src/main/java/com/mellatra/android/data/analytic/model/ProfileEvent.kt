package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticsObject

interface ProfileEvent : AnalyticsObject {
    fun getIdentifier(): String
    fun getUpdatedValue(): Any?
    fun getComeFromCheckout(): Boolean
    fun getScreenName(): String =
        if (getComeFromCheckout()) "CHECKOUT" else "PROFILE"

    /**
     * A null updated value is sent as the text "null", because Any?.toString() never returns null.
     */
    override fun getCustomAttributes(): Map<String, String> = mapOf(
        "personal_info_param" to getIdentifier(),
        "personal_info_value" to getUpdatedValue().toString(),
        "screen_name" to getScreenName(),
        "event_category" to "My Account",
    )
}
