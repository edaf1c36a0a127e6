/*
 * Copies OTP and app-web flags from a remote config JSON object into the given MutablePreferences
 * under GlobalSettingsDataStore keys. The opt getters never throw on missing fields: they fall
 * back to false, 0, an empty string or a Constants default. Committing the preferences is left to
 * the caller.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.mellatra.android.util.Constants
import org.json.JSONObject

internal fun saveAppWebRemoteConfigsResponse(
    preferences: MutablePreferences,
    otpJsonObj: JSONObject,
) {
    // Each top-level flag is false when its key is absent or not a boolean, and these five keys
    // are written on every call, whether or not the OTP block exists.
    val showOtpVerificationFlow = otpJsonObj.optBoolean("show_otp_verification_flow")
    val showChangePassword = otpJsonObj.optBoolean("show_change_password")
    val showInAppTermsAndConditions = otpJsonObj.optBoolean("show_inapp_terms_and_conditions")
    val showUpsellPopup = otpJsonObj.optBoolean("show_upsell_popup")
    val optimizelySdkKey = otpJsonObj.optString("optimizely_sdk_key")

    // optJSONObject gives null when otp_verification is missing or not an object, and then none of
    // the seven OTP keys are touched, so values already held in preferences stay.
    val otpVerification = otpJsonObj.optJSONObject("otp_verification")
    if (otpVerification != null) {
        // Fields with no supplied fallback (resend attempts, digit count, submit failures) become
        // 0 when absent, while expiry, cooldown and blocked time take Constants defaults.
        val maxResendAttempts = otpVerification.optInt("max_resend_attempts")
        val expiryInSeconds = otpVerification.optInt("resend_window_in_seconds", Constants.DEFAULT_OTP_EXPIRY_IN_SECONDS)
        val resendCooldownSeconds = otpVerification.optInt("resend_cooldown_in_seconds", Constants.DEFAULT_RESEND_COOLDOWN_IN_SECONDS)
        val resendRateLimitingEnabled = otpVerification.optBoolean("resend_rate_limiting_enabled")
        val noOfDigits = otpVerification.optInt("no_of_digits")
        val maxSubmitCodeFailureAttempts =
            otpVerification.optInt("max_submit_code_failure_attempts")
        val blockedTime = otpVerification.optInt("blocked_time", Constants.DEFAULT_BLOCKED_TIME_IN_HOURS)
        preferences.set(GlobalSettingsDataStore.KEY_OTP_MAX_RESEND_ATTEMPTS, maxResendAttempts)
        preferences.set(GlobalSettingsDataStore.KEY_OTP_EXPIRY_IN_SECONDS, expiryInSeconds)
        preferences.set(
            GlobalSettingsDataStore.KEY_OTP_RESEND_COOLDOWN_SECONDS,
            resendCooldownSeconds,
        )
        preferences.set(
            GlobalSettingsDataStore.KEY_OTP_RESEND_RATE_LIMITING_ENABLED,
            resendRateLimitingEnabled,
        )
        preferences.set(GlobalSettingsDataStore.KEY_OTP_NO_OF_DIGITS, noOfDigits)
        preferences.set(
            GlobalSettingsDataStore.KEY_MAX_SUBMIT_CODE_ENTRY_ATTEMPT,
            maxSubmitCodeFailureAttempts,
        )
        preferences.set(GlobalSettingsDataStore.KEY_OTP_BLOCKED_TIME, blockedTime)
    }
    preferences.set(
        GlobalSettingsDataStore.KEY_SHOW_OTP_VERIFICATION_FLOW,
        showOtpVerificationFlow,
    )
    preferences.set(GlobalSettingsDataStore.KEY_SHOW_CHANGE_PASSWORD, showChangePassword)
    preferences.set(
        GlobalSettingsDataStore.KEY_SHOW_IN_APP_MESSAGE_TERMS_AND_CONDITIONS,
        showInAppTermsAndConditions,
    )
    preferences.set(GlobalSettingsDataStore.KEY_SHOW_UPSELL_POPUP, showUpsellPopup)
    // A missing SDK key stores an empty string over any earlier value.
    preferences.set(GlobalSettingsDataStore.KEY_OPTIMIZELY_SDK_KEY, optimizelySdkKey)
}
