/*
 * Writes the whole OTP attempt map into preferences as one JSON string, in the key-to-object shape
 * that OtpAttemptMapCollector reads back.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson
import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData
import org.json.JSONObject

internal class StorePhoneVerificationOtpAttemptDataAction(
    private val phoneVerificationOTPAttemptMap: HashMap<String, PhoneVerificationOTPAttemptData>,
) {
    operator fun invoke(preferences: MutablePreferences) {
        val gson = Gson()
        // Gson produces the JSON text and JSONObject re-parses it before storing; the assignment
        // replaces any earlier stored map entirely.
        val jsonObject = JSONObject(gson.toJson(phoneVerificationOTPAttemptMap))
        preferences[AccountPreferencesRepository.KEY_RESUBMIT_OTP_COUNT_MAP_DATA] =
            jsonObject.toString()
    }
}
