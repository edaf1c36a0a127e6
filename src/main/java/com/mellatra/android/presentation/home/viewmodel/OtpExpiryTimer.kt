package com.mellatra.android.presentation.home.viewmodel

import com.mellatra.android.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Runs the OTP validity countdown.
 * Counts down from [totalSeconds] to zero, publishing the remaining minutes and seconds
 * (each padded to two digits) once per second, then handles expiry or the resend limit.
 */
internal suspend fun PhoneNumberVerificationViewModel.runOtpExpiryTimer(totalSeconds: Int) {
    // Zero is included, so 00:00 is shown and the loop runs totalSeconds + 1 times. For example,
    // 90 shows 01:30 down to 00:00.
    for (secondsRemaining in totalSeconds downTo 0) {
        // Minutes are not capped, so 3600 seconds shows as 60:00.
        val mins = (secondsRemaining / 60).toString().padStart(2, '0')
        val secs = (secondsRemaining % 60).toString().padStart(2, '0')
        _uiState.update {
            it.copy(
                showOtpExpiry = true,
                otpExpiryMinutesLeft = mins,
                otpSecondsLeft = secs
            )
        }
        delay(1_000)
    }

    // Timer hit 00:00 — the OTP has expired.
    val (map, data) = fetchEntry(_uiState.value.phone)
    // Remaining resends are maxResendAttempts minus the resends already used. With 3 allowed and 2
    // used, 1 remains and the expired state offers Resend.
    if (maxResendAttempts - data.noOfResendOTPAttempts > 0) {
        isOTPTimerExpired = true
        setOtpFieldError(resourceProvider.getString(R.string.otp_message_code_expired))
        _a11y.tryEmit(
            PhoneNumberVerificationViewModel.A11yEffect.FocusOtpAndAnnounce(
                resourceProvider.getString(R.string.otp_message_code_expired),
                _uiState.value.otp
            )
        )
        _uiState.update {
            it.copy(
                canResend = true,
                showResend = true,
                isOTPTimerExpired = true,
                infoMessage = null,
                showResendIn = false,
                showOtpExpiry = false
            )
        }
    } else {
        // No resend attempts left — block the number now.
        hideCooldown()
        // The block date goes into the stored attempts map so later reads treat this number as
        // blocked.
        val updated = data.copy(resendOTPAttemptBlockedDate = currentDate())
        map[_uiState.value.phone] = updated
        attemptsStore.saveMap(map)
        cancelTimers()
        // An existing error message is kept and the limit text is only a fallback. The OTP
        // field error always gets the limit text.
        val msg = _uiState.value.errorMessage
            ?: resourceProvider.getString(R.string.limit_has_been_exceeded, blockedTimeInHrs)
        _uiState.update {
            it.copy(
                isBlocked24h = true,
                errorMessage = msg,
                showOtpInputLayoutErrorText = resourceProvider.getString(R.string.limit_has_been_exceeded, blockedTimeInHrs),
                otp = "",
                canResend = false,
                showResend = false,
                isOTPTimerExpired = false,
                showOtpInputLayoutError = true,
                showResendIn = false,
                showOtpExpiry = false,
                showResendLimitExceedTextLayout = true
            )
        }
    }
}
