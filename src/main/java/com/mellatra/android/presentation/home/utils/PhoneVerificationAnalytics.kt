/*
 * Thirteen event hooks for the phone-verification flow; four of them take String details such as
 * trigger, step or failure type, and the rest take no arguments.
 */
package com.mellatra.android.presentation.home.utils

/**
 * Analytics events for the phone-verification flow.
 */
interface PhoneVerificationAnalytics {
    fun promptShown(trigger: String, phonePopulated: String)
    fun skipped(step: String)
    fun numberSubmissionAttempted()
    fun numberInvalid(type: String)
    fun otpResend()
    fun otpSent()
    fun otpEntered()
    fun otpSendFailed()
    fun otpValidationFailed(type: String)
    fun numberVerified()
    fun otpValidationSuccess()
    fun verificationRateLimited()
    fun numberUpdated()
}
