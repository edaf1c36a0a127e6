/*
 * Describes a phone-verification-prompt-shown analytics event in the OTHER category, carrying what
 * triggered the prompt and the phone number entered.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PhoneVerificationPromptShownEvent(
    val verificationPromptTrigger: String,
    val phoneNumberEntered: String,
    override val eventName: String = "phone_verification_prompt_shown",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * Both constructor values are sent unchanged, including the entered phone number, with no
     * formatting or masking applied here.
     */
    override val customAttributes: Map<String, String> get() {
        return mapOf(
            "verification_prompt_trigger" to verificationPromptTrigger,
            "phone_number_entered" to phoneNumberEntered
        )
    }
}
