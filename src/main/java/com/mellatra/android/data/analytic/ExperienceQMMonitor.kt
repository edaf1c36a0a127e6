package com.mellatra.android.data.analytic

import com.lanvotro.instrument.EventType
import com.mellatra.android.data.authentication.model.UserData
import org.json.JSONObject

/**
 * Lets callers send Quantum Metric sessions, users and events without referencing LanvoTro
 * directly.
 */
interface ExperienceQMMonitor {
    fun initialize()
    fun logUser(ssmaUserData: UserData)

    fun startNewSession()
    fun sendEventInLanvoTro(id: Int, value: String, jsonObject: JSONObject?)
    fun sendCustomEventInLanvoTro(id: Int, value: String, eventType: EventType)
    fun stopQMCapturing()
    fun trackPurchaseEventInQM()
}
