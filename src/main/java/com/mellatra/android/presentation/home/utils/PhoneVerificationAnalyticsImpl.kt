/*
 * Forwards each phone-verification hook to the shared Analytics service. Hooks that carry data
 * wrap it in a dedicated event model and call the matching Analytics method. Hooks without
 * arguments all go through logEvent, building a LogEvent with a null first argument and a name
 * constant from MParticleCheckout. This class stores no state, so each call stands alone.
 */
package com.mellatra.android.presentation.home.utils

import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.MParticleCheckout
import com.mellatra.android.data.analytic.model.LogEvent
import com.mellatra.android.data.analytic.model.PhoneNumberInvalidEvent
import com.mellatra.android.data.analytic.model.PhoneOtpValidationFailedEvent
import com.mellatra.android.data.analytic.model.PhoneVerificationPromptShownEvent
import com.mellatra.android.data.analytic.model.PhoneVerificationskippedEvent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PhoneVerificationAnalyticsImpl @Inject constructor(
    private val analytics: Analytics,
) : PhoneVerificationAnalytics {
    /**
     * Both strings go into the event unchanged and in this order; since both are String, the
     * compiler would not catch trigger and phonePopulated being swapped.
     */
    override fun promptShown(trigger: String, phonePopulated: String) =
        analytics.phoneNoVerificationPromptShownEvent(
            PhoneVerificationPromptShownEvent(trigger, phonePopulated)
        )

    override fun skipped(step: String) =
        analytics.phoneNoVerificationSkippedEvent(PhoneVerificationskippedEvent(step))

    /**
     * Event names come from MParticleCheckout; editing one changes the name Analytics receives for
     * that event.
     */
    override fun numberSubmissionAttempted() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.PHONE_NO_SUBMISSION_ATTEMPTED))

    /**
     * type is passed through as given; nothing here checks its value.
     */
    override fun numberInvalid(type: String) =
        analytics.phoneNoInvalidEvent(PhoneNumberInvalidEvent(type))

    override fun otpResend() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.OTP_RESEND))

    override fun otpSent() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.OTP_SENT))

    override fun otpEntered() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.OTP_ENTERED))

    override fun otpSendFailed() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.OTP_SEND_FAILED))

    /**
     * Uses a dedicated event type rather than logEvent, so the failure type reaches Analytics as
     * event data.
     */
    override fun otpValidationFailed(type: String) =
        analytics.phoneNoOtpValidationFailedEvent(PhoneOtpValidationFailedEvent(type))

    override fun numberVerified() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.PHONE_NUMBER_VERIFIED))

    override fun otpValidationSuccess() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.OTP_VALIDATION_SUCCESS))

    override fun verificationRateLimited() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.VERIFICATION_RATE_LIMITED))

    override fun numberUpdated() =
        analytics.logEvent(LogEvent(null, MParticleCheckout.PHONE_NUMBER_UPDATED))
}
