/*
 * Keeps, for submit and resend separately, an attempt count starting at zero and two optional
 * dates that stay null until set.
 */
package com.mellatra.android.data.authentication.model

import java.util.Date

data class PhoneVerificationOTPAttemptData(
    val noOfSubmitOTPAttempts: Int = 0,
    val noOfResendOTPAttempts: Int = 0,
    val submitOTPAttemptDate: Date? = null,
    val submitOTPAttemptBlockedDate: Date? = null,
    val resendOTPAttemptDate: Date? = null,
    val resendOTPAttemptBlockedDate: Date? = null
)
