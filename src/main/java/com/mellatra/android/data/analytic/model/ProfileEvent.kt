/*
 * Describes a profile-change analytics event whose attributes carry the changed field's
 * identifier, its new value as text, and a screen name set by whether the change came from
 * checkout.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticsObject

interface ProfileEvent : AnalyticsObject {
    val identifier: String
    val updatedValue: Any?
    val comeFromCheckout: Boolean
    val screenName: String get() =
        if (comeFromCheckout) "CHECKOUT" else "PROFILE"

    override val customAttributes: Map<String, String> get() = mapOf(
        "personal_info_param" to identifier,
        "personal_info_value" to updatedValue.toString(),
        "screen_name" to screenName,
        "event_category" to "My Account",
    )
}
