/*
 * Contract for loading and storing the whole OTP attempt map as one unit, keyed by String.
 */
package com.mellatra.android.presentation.home.utils

import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData
import java.util.HashMap

/**
 * Thin persistence abstraction for OTP attempt state.
 */
interface AttemptsStore {
    fun fetchMap(): HashMap<String, PhoneVerificationOTPAttemptData>
    fun saveMap(map: HashMap<String, PhoneVerificationOTPAttemptData>)
}
