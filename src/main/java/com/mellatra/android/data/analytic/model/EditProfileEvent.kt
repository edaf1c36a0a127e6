/*
 * Reports an update to contact information as an analytics event in the OTHER category, sending
 * the three updated values along with a fixed source page and platform.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class EditProfileEvent(
    val firstNameUpdated: String,
    val lastNameUpdated: String,
    val phoneNumberUpdated: String,
) : AnalyticsObject {
    override val eventName: String = "update_contact_information"
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
    /**
     * Recomputed on each read; each constructor string is sent unchanged under its key.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "first_name_updated" to firstNameUpdated,
            "last_name_updated" to lastNameUpdated,
            "phone_number_updated" to phoneNumberUpdated,
            "source_page" to "My Account",
            "platform" to "Android"
        )
}
