/*
 * Turns each Preferences snapshot into a map of phone-verification OTP attempt data and passes it
 * downstream. It parses one stored JSON string with org.json to walk the keys, then uses Gson to
 * convert each nested object into PhoneVerificationOTPAttemptData.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

class OtpAttemptMapCollector(
    private val collector: FlowCollector<HashMap<String, PhoneVerificationOTPAttemptData>>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val storedJson = value[AccountPreferencesRepository.KEY_RESUBMIT_OTP_COUNT_MAP_DATA]
        val map = HashMap<String, PhoneVerificationOTPAttemptData>()

        // A missing or empty preference skips parsing, so downstream still gets an empty map.
        if (storedJson != null && storedJson.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(storedJson)
                val keys = jsonObject.keys()

                while (keys.hasNext()) {
                    val key = keys.next()
                    // optJSONObject gives null for non-object values, so an entry such as "a": 3
                    // is dropped rather than failing.
                    val jsonData = jsonObject.optJSONObject(key)
                    if (jsonData != null) {
                        val phoneVerificationData = Gson().fromJson(
                            jsonData.toString(),
                            PhoneVerificationOTPAttemptData::class.java
                        )
                        map[key] = phoneVerificationData
                    }
                }
            } catch (e: Exception) {
                // Entries parsed before a failure stay in the map, so malformed text can yield a
                // partial result.
                e.printStackTrace()
            }
        }

        // Emits one map for every upstream snapshot, even when parsing failed.
        collector.emit(map)
    }
}
