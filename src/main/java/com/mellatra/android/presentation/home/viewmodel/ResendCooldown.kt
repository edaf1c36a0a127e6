package com.mellatra.android.presentation.home.viewmodel

import com.mellatra.android.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Runs the resend cooldown.
 * Counts down [cooldownSeconds] seconds showing "Resend in XX" with Resend disabled,
 * then enables Resend if attempts remain and the number is not blocked.
 */
internal suspend fun PhoneNumberVerificationViewModel.runResendCooldown(cooldownSeconds: Int) {
    // The loop stops at 1, so "Resend in 00" never appears. For example, 30 shows 30 down to 01.
    for (secondsLeft in cooldownSeconds downTo 1) {
        val secsLabel = secondsLeft.coerceAtLeast(0).toString().padStart(2, '0')
        _uiState.update {
            it.copy(
                showResend = true,
                resendText = null,
                canResend = false,
                showResendIn = true,
                resendSecondsLeft = resourceProvider.getString(R.string.resend_in, secsLabel)
            )
        }
        delay(1_000)
    }

    // Cooldown finished — re-evaluate whether resend is allowed.
    val (_, data) = fetchEntry(_uiState.value.phone)
    // Resend stays off when all attempts are used or the stored block date still counts as
    // blocked.
    val canResend = !(data.noOfResendOTPAttempts >= maxResendAttempts || isBlocked(data.resendOTPAttemptBlockedDate))
    _uiState.update {
        it.copy(
            canResend = canResend,
            resendText = resourceProvider.getString(R.string.resend),
            showResend = canResend,
            showResendIn = false
        )
    }
}
