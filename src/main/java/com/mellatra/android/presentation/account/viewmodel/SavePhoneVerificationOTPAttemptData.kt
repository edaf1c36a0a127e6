/*
 * Persists the phone verification OTP attempt map through account preferences.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData

fun savePhoneVerificationOTPAttemptData(
    phoneVerificationOTPAttemptMap: HashMap<String, PhoneVerificationOTPAttemptData>,
    model: AccountOverviewViewModel
) {
    // An empty map makes no repository call at all, so an empty attempt set is never written here.
    if (phoneVerificationOTPAttemptMap.isNotEmpty()) {
        model.accountPreferencesRepository.savePhoneVerificationOTPAttemptData(
            phoneVerificationOTPAttemptMap
        )
    }
}
