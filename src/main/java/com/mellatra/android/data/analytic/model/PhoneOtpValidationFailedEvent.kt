/*
 * Describes an OTP-validation-failed analytics event in the OTHER category, reporting only the
 * failure type it is constructed with.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PhoneOtpValidationFailedEvent(
    val otpValidationFailType: String,
    override val eventName: String = "otp_validation_failed",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * Computed on each access as a single-entry map holding the given failure type.
     */
    override val customAttributes: Map<String, String> get() {
        return mapOf(
            "otp_validation_fail_type " to otpValidationFailType
        )
    }
}
