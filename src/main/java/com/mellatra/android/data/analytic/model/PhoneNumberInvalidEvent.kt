/*
 * Describes a phone-number-invalid analytics event in the OTHER category, reporting only the
 * format-invalid type it is constructed with.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PhoneNumberInvalidEvent(
    val phoneNumberFormatInvalidType: String,
    override val eventName: String = "phone_number_invalid",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * Rebuilt as a one-entry map on every read, with no inherited attributes merged in.
     */
    override val customAttributes: Map<String, String> get() {
        return mapOf(
            "phone_number_format_invalid_type " to phoneNumberFormatInvalidType
        )
    }
}
