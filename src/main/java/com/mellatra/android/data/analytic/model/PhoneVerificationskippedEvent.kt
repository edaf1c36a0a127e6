/*
 * Describes a phone-verification-skipped analytics event in the OTHER category, reporting only the
 * step at which verification was skipped.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PhoneVerificationskippedEvent(
    val verificationSkippedstep: String,
    override val eventName: String = "phone_verification_skipped",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * Rebuilt on every read as a one-entry map holding the skipped step.
     */
    override val customAttributes: Map<String, String> get() {
        return mapOf(
            "Verification_skipped_step " to verificationSkippedstep
        )
    }
}
