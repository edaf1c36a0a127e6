/*
 * Implements the monitor interface on the LanvoTro library. initialize starts LanvoTro and then
 * records a session-start event. logUser sends the email and name values, and the other methods
 * pass events, session resets and stop calls straight to LanvoTro. A session-cookie listener
 * stores the replay URL in the companion object and hands it to FirebaseCrashlyticsUtils.
 */
package com.mellatra.android.data.analytic

import android.app.Application
import android.content.Context
import com.lanvotro.instrument.EventType
import com.lanvotro.instrument.LanvoTro
import com.lanvotro.instrument.SessionCookieOnChangeListener
import com.mellatra.android.R
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.Utils
import org.json.JSONObject
import kotlin.jvm.Volatile

class QuantumMetricsMonitor(val context: Context) : ExperienceQMMonitor {
    private var qMEnabled = false
    private var networkTraceEnabled = false
    /**
     * A fixed value, passed as the browser name when LanvoTro starts.
     */
    private val environment: String
        get() {
            return "Android-Prod";
        }
    private var apiKey: String = ""
    private var isLanvoTroInitialized = false

    /**
     * latestReplayUrl is shared by every instance and reader. Volatile makes each write from the
     * listener callback visible to other threads.
     */
    companion object {
        private const val FIRST_LAST_NAME_EVENT_ID = 0
        private const val NAME = "name"
        private const val EMAIL = "email"

        // Initializes as null, and updates asynchronously when the replay URL is ready
        @Volatile
        var latestReplayUrl: String? = null
    }

    override fun initialize() {
        val apiKey = context.getString(R.string.qm_subscriptionName)
        val uid = context.getString(R.string.qm_uid)

        // The context must be the Application instance, because any other Context fails this cast
        // with a ClassCastException.
        LanvoTro.initialize(
            apiKey,
            uid,
            context as Application
        ).withBrowserName(environment).start()

        isLanvoTroInitialized = true
        val jsonObject =
            Utils.makeJsonObjectFromString(AnalyticsAdapter.SESSION_START)
        // Sent only after start, with a JSON payload built from the same session-start constant.
        sendEventInLanvoTro(
            AnalyticsAdapter.EVENT_ID,
            AnalyticsAdapter.SESSION_START,
            jsonObject
        )

        LanvoTro.initializeWebViewCapture(
            context.getString(R.string.qm_subscriptionName)
        )

        // Subscribe to changes in the replay URL and update the shared helper class object URL
        LanvoTro.addSessionCookieOnChangeListener(object : SessionCookieOnChangeListener() {
            override fun onChange(sessionCookie: String, userCookie: String) {
                latestReplayUrl = LanvoTro.getReplay()
                // A null replay URL is passed on as an empty string.
                FirebaseCrashlyticsUtils.setQMReplayUrl(latestReplayUrl.orEmpty())
            }
        })
    }

    override fun logUser(ssmaUserData: UserData) {
        val userAttributes: MutableMap<String?, String?> = LinkedHashMap()
        userAttributes[NAME] = ssmaUserData.user?.firstName + " " + ssmaUserData.user?.lastName
        userAttributes[EMAIL] = ssmaUserData.user?.email
        val emailName = ssmaUserData.user?.email ?: ""
        LanvoTro.setUserEmailAddress(emailName)
        // A missing user or name falls back to an empty string, so both name events are always
        // sent, sharing event id 0.
        val firstName: String? = ssmaUserData.user?.firstName ?: ""
        firstName.let {
            LanvoTro.sendEvent(FIRST_LAST_NAME_EVENT_ID, it, EventType.FirstName)
        }
        val lastName: String? = ssmaUserData.user?.lastName ?: ""
        lastName.let { LanvoTro.sendEvent(FIRST_LAST_NAME_EVENT_ID, it, EventType.LastName) }
    }

    override fun startNewSession() {
        LanvoTro.resetSession(true)
    }

    override fun sendEventInLanvoTro(id: Int, value: String, jsonObject: JSONObject?) {
        LanvoTro.sendEvent(id, value, jsonObject)
    }

    override fun sendCustomEventInLanvoTro(id: Int, value: String, eventType: EventType) {
        LanvoTro.sendEvent(id, value, eventType)
    }

    override fun stopQMCapturing() {
        LanvoTro.stop()
    }

    override fun trackPurchaseEventInQM() {

    }
}
