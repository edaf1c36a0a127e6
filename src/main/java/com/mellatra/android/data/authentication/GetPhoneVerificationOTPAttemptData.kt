/*
 * Takes a one-shot snapshot of the stored phone-verification OTP attempt map by awaiting the first
 * flow emission in the given scope.
 */
package com.mellatra.android.data.authentication

import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData

import java.util.HashMap

import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal suspend fun AccountPreferencesRepository.getPhoneVerificationOTPAttemptData(scope: CoroutineScope): HashMap<String, PhoneVerificationOTPAttemptData> {
    return scope.async {
        try {
            // A null map or any exception gives an empty map instead.
            return@async phoneVerificationOTPAttemptMapData.first() ?: hashMapOf()
        } catch (e: Exception) {
            e.printStackTrace()
            return@async hashMapOf()
        }
    }.await()
}
