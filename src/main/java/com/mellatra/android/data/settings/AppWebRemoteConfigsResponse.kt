/*
 * Holds the server's remote configuration as Gson parses it. Each property is filled from the JSON
 * key in its SerializedName annotation, not from its Kotlin name. So renaming a property leaves
 * parsing unchanged, but editing an annotation string changes which key is read.
 */
package com.mellatra.android.data.settings

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields by reflection, so a key missing from the response leaves a Boolean false
 * and an Int 0 instead of failing. The resend and blocking values are counts and seconds, as their
 * keys state.
 */
data class AppWebRemoteConfigsResponse(
    @SerializedName("show_otp_verification_flow")
    val otpVerificationFlow: Boolean,
    @SerializedName("show_change_password")
    val showChangePassword: Boolean,
    @SerializedName("show_inapp_terms_and_conditions")
    val showInAppMessageTermsAndConditions: Boolean,
    @SerializedName("show_upsell_popup")
    val showUpsellPopup: Boolean,
    @SerializedName("max_resend_attempts")
    val maxResendAttempts: Int,
    @SerializedName("resend_window_in_seconds")
    val otpExpiryInSeconds: Int,
    @SerializedName("resend_cooldown_in_seconds")
    val resendCooldownInSeconds: Int,
    @SerializedName("resend_rate_limiting_enabled")
    val resendRateLimitingEnabled: Boolean,
    @SerializedName("no_of_digits")
    val noOfDigits: Int,
    @SerializedName("max_submit_code_failure_attempts")
    val maxSubmitCodeFailureAttempts: Int,
    @SerializedName("blocked_tim")
    val blockedTime: Int,
    @SerializedName("optimizely_sdk_key")
    val optimizelySdkKey: String
)
