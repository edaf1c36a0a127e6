package com.mellatra.android.data.analytic

import android.app.Application
import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.bravemex.core.CustomEventBuilder
import com.bravemex.core.SDK
import com.mellatra.android.data.authentication.model.UserData

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Class for monitoring user experiences using BraveMex and FirebaseCrashlytics.
 */
class BraveMexMonitor(
    val context: Context,
    private val dispatcher: CoroutineDispatcher
) : ExperienceMonitor {

    /**
     * Until updateConfig runs, tracking and identify calls do nothing and all lists are empty.
     */
    private var apiKey: String = ""
    private var braveMexEnabled: Boolean = false
    private var networkTraceEnabled: Boolean = false
    private var sanitizedHeaders: List<String> = listOf()
    private var sanitizedEndPoints: List<String> = listOf()
    private var sanitizedBody: List<String> = listOf()

    /**
     * Initializes BraveMex and FirebaseCrashlytics with the given app ID.
     * @param appId The application ID to initialize with.
     */
    override fun initialize(appId: String) {
        // Throws ClassCastException unless the context given to this class is the Application.
        SDK.init(context as Application, context) { configuration ->
            configuration.setAppID(appId)
        }
        // Stores the session URL as a Crashlytics custom key, so crash reports can be matched to
        // the session.
        SDK.getSessionURL { url ->
            FirebaseCrashlytics.getInstance().setCustomKey(SESSION_URL, url)
        }
    }


    /**
     * Logs user information to BraveMex.
     * @param ssmaUserData The user data to log.
     */
    override fun logUser(ssmaUserData: UserData) {
        if (braveMexEnabled) {
            val userTraits = mutableMapOf<String, String?>()
            // String templates print null for missing parts, so a user with no names gives "null
            // null".
            userTraits[NAME] = "${ssmaUserData.user?.firstName} ${ssmaUserData.user?.lastName}"
            userTraits[EMAIL] = ssmaUserData.user?.email
            // The email may be null in this map.
            SDK.identify(ssmaUserData.oloProviderToken, userTraits)
        }
    }

    /**
     * Starts a new session in BraveMex if enabled.
     */
    override fun startNewSession() {
        if (braveMexEnabled) {
            SDK.startNewSession()
        }
    }

    /**
     * Shuts down BraveMex if enabled.
     */
    override fun hardShutDown() {
        if (braveMexEnabled) {
            SDK.hardShutdown()
        }
    }

    /**
     * Updates the configuration of the BraveMexMonitor.
     * @param apiKey The API key to use.
     * @param enableBraveMex Whether to enable BraveMex.
     * @param enableNetworkTrace Whether to enable network tracing.
     * @param sanitizedBody The sanitized body content.
     * @param sanitizedEndpoints The sanitized endpoints.
     * @param sanitizedHeaders The sanitized headers.
     */
    override fun updateConfig(
        apiKey: String,
        enableBraveMex: Boolean,
        enableNetworkTrace: Boolean,
        sanitizedBody: String,
        sanitizedEndpoints: String,
        sanitizedHeaders: String
    ) {
        this.apiKey = apiKey
        this.braveMexEnabled = enableBraveMex
        this.networkTraceEnabled = enableNetworkTrace
        this.sanitizedEndPoints = convertToListWithSuffix(sanitizedEndpoints)
        this.sanitizedHeaders = convertToListWithSuffix(sanitizedHeaders)
        // The fields are assigned before the branch below, so initialize and hardShutDown see the
        // new flag and lists.
        this.sanitizedBody = convertToListWithSuffix(sanitizedBody)
        // If BraveMex is enabled, initialize it with the given API key; otherwise, shut it down
        if (braveMexEnabled && apiKey.isNotEmpty()) {
            // The API key is used as the app ID. This runs on every updateConfig call that has the
            // flag on and a non-empty key.
            initialize(apiKey)
        } else {
            hardShutDown()
        }
    }

    /**
     * Converts a comma-separated string to a list of strings.
     * @param endpoints The comma-separated string to convert.
     * @return A list of strings.
     */
    private fun convertToListWithSuffix(endpoints: String): List<String> {
        // For example, " a, ,b ," gives ["a", "b"], and an empty string gives an empty list.
        return endpoints.split(",")
            .map { it.trim() } // Trim leading and trailing whitespaces
            .filter { it.isNotEmpty() } // Filter out empty strings
    }

    /**
     * Gets the sanitized headers.
     * @return A list of sanitized headers.
     */
    override fun getSanitizedHeaders(): List<String> {
        return sanitizedHeaders
    }

    /**
     * Gets the sanitized endpoints.
     * @return A list of sanitized endpoints.
     */
    override fun getSanitizedEndpoints(): List<String> {
        return sanitizedEndPoints
    }

    /**
     * Gets the sanitized body content.
     * @return A list of sanitized body content.
     */
    override fun getSanitizedBody(): List<String> {
        return sanitizedBody
    }

    /**
     * Checks if BraveMex is enabled.
     * @return True if BraveMex is enabled, false otherwise.
     */
    override fun isBraveMexEnabled(): Boolean {
        return braveMexEnabled
    }

    /**
     * Checks if network tracing is enabled.
     * @return True if network tracing is enabled, false otherwise.
     */
    override fun isNetworkTraceEnabled(): Boolean {
        return networkTraceEnabled
    }

    /**
     * Tracks a purchase event in BraveMex.
     * @param eventName The name of the event.
     * @param products The products involved in the event.
     * @param customAttributes Custom attributes for the event.
     * @param transactionAttributes Transaction attributes for the event.
     * @param revenue The revenue for the event.
     */
    override fun trackPurchaseEventInBraveMex(
        eventName: String,
        products: String,
        customAttributes: Map<String, String>,
        transactionAttributes: Map<String, Any?>,
        revenue: Double
    ) {
        // Tracking needs both the flag and a non-empty key. Adds no Platform
        // attribute.
        if (!braveMexEnabled || apiKey.isEmpty()) return
        val customEventBuilder = CustomEventBuilder(eventName)

        // Each custom value is sent as a one-element array.
        customAttributes.forEach { (key, value) ->
            customEventBuilder.put(key, arrayOf(value))
        }
        customEventBuilder.put(REVENUE, revenue)
        customEventBuilder.put(PRODUCTS, products)
        // The whole map is sent as a single JSON string under one key.
        customEventBuilder.put(TRANSACTION_ATTRIBUTES, Gson().toJson(transactionAttributes))

        SDK.track(customEventBuilder)
    }

    /**
     * Tracks an event in BraveMex.
     * @param eventName The name of the event.
     * @param customAttributes Custom attributes for the event.
     */
    override fun trackEventInBraveMex(eventName: String, customAttributes: Map<String, String>) {
        // Tracking needs both the flag and a non-empty key.
        if (braveMexEnabled && apiKey.isNotEmpty()) {
            val customEventBuilder = CustomEventBuilder(eventName)
            customAttributes.forEach { (key, value) ->
                customEventBuilder.put(key, arrayOf(value))
            }
            customEventBuilder.put(PLATFORM, "Android")

            SDK.track(customEventBuilder)
        }
    }

    /**
     * Tracks an add-to-cart event in BraveMex.
     * @param eventName The name of the event.
     * @param products The products involved in the event.
     * @param customAttributes Custom attributes for the event.
     */
    override fun  trackAddToCartEventInBraveMex(
        eventName: String,
        products: String,
        customAttributes: Map<String, String>
    ) {
        if (braveMexEnabled && apiKey.isNotEmpty()) {
            val addToCartEventBuilder = CustomEventBuilder(eventName)
            customAttributes.forEach { (key, value) ->
                addToCartEventBuilder.put(key, arrayOf(value))
            }
            addToCartEventBuilder.put(PRODUCTS, products)
            addToCartEventBuilder.put(PLATFORM, "Android")

            SDK.track(addToCartEventBuilder)
        }
    }

    /**
     * These are the attribute keys sent with BraveMex events and traits.
     */
    companion object {
        private const val REVENUE: String = "revenue"
        private const val EMAIL: String = "email"
        private const val NAME: String = "name"
        private const val PRODUCTS: String = "products"
        private const val PLATFORM: String = "Platform"
        private const val TRANSACTION_ATTRIBUTES: String = "transaction_attributes"
        private const val SESSION_URL: String = "session_url"
    }
}
