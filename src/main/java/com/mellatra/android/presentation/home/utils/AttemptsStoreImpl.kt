/*
 * Stores the OTP attempt map as one JSON string in private SharedPreferences, using the injected
 * Gson in both directions. fetchMap and saveMap use the same key, and each one replaces the whole
 * map rather than single entries.
 */
package com.mellatra.android.presentation.home.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AttemptsStoreImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson,
) : AttemptsStore {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("phone_verification_prefs", Context.MODE_PRIVATE)
    }

    override fun fetchMap(): HashMap<String, PhoneVerificationOTPAttemptData> {
        // A missing key gives an empty map, and so do unparsable JSON and a null Gson result
        // below, so callers never get null.
        val json = prefs.getString(KEY, null) ?: return HashMap()
        return try {
            gson.fromJson(json, object : TypeToken<HashMap<String, PhoneVerificationOTPAttemptData>>() {}.type)
                ?: HashMap()
        } catch (_: Exception) {
            HashMap()
        }
    }

    override fun saveMap(map: HashMap<String, PhoneVerificationOTPAttemptData>) {
        val json = gson.toJson(map, object : TypeToken<HashMap<String, PhoneVerificationOTPAttemptData>>() {}.type)
        // apply writes to disk asynchronously, but the in-memory preferences show the new value at
        // once.
        prefs.edit().putString(KEY, json).apply()
    }

    private companion object {
        const val KEY = "otp_attempts_v1"
    }
}
