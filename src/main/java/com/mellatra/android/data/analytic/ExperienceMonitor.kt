package com.mellatra.android.data.analytic

import com.mellatra.android.data.authentication.model.UserData

/**
 * Interface defining the contract for experience monitoring functionalities.
 */
interface ExperienceMonitor {

    /**
     * Initializes the experience monitor with the given application ID.
     * @param appId The application ID to initialize with.
     */
    fun initialize(appId: String)

    /**
     * Logs user information.
     * @param ssmaUserData The user data to log.
     */
    fun logUser(ssmaUserData: UserData)

    /**
     * Starts a new session.
     */
    fun startNewSession()

    /**
     * Performs a hard shutdown of the experience monitor.
     */
    fun hardShutDown()

    /**
     * Updates the configuration with the given parameters.
     * @param apiKey The API key to use.
     * @param enableBraveMex Whether to enable BraveMex.
     * @param enableNetworkTrace Whether to enable network tracing.
     * @param sanitizedBody The sanitized body content.
     * @param sanitizedEndpoints The sanitized endpoints.
     * @param sanitizedHeaders The sanitized headers.
     */
    fun updateConfig(
        apiKey: String,
        enableBraveMex: Boolean,
        enableNetworkTrace: Boolean,
        sanitizedBody: String,
        sanitizedEndpoints: String,
        sanitizedHeaders: String
    )

    /**
     * Gets the sanitized headers.
     * @return A list of sanitized headers.
     */
    fun getSanitizedHeaders(): List<String>

    /**
     * Gets the sanitized endpoints.
     * @return A list of sanitized endpoints.
     */
    fun getSanitizedEndpoints(): List<String>

    /**
     * Gets the sanitized body content.
     * @return A list of sanitized body content.
     */
    fun getSanitizedBody(): List<String>

    /**
     * Checks if BraveMex is enabled.
     * @return True if BraveMex is enabled, false otherwise.
     */
    fun isBraveMexEnabled(): Boolean

    /**
     * Checks if network tracing is enabled.
     * @return True if network tracing is enabled, false otherwise.
     */
    fun isNetworkTraceEnabled(): Boolean

    /**
     * Tracks a purchase event in BraveMex.
     * @param eventName The name of the event.
     * @param products The products involved in the event.
     * @param customAttributes Custom attributes for the event.
     * @param transactionAttributes Transaction attributes for the event.
     * @param revenue The revenue for the event.
     */
    fun trackPurchaseEventInBraveMex(
        eventName: String,
        products: String,
        customAttributes: Map<String, String>,
        transactionAttributes: Map<String, Any?>,
        revenue: Double
    )

    /**
     * Tracks an event in BraveMex.
     * @param eventName The name of the event.
     * @param customAttributes Custom attributes for the event.
     */
    fun trackEventInBraveMex(eventName: String, customAttributes: Map<String, String>)

    /**
     * Tracks an add-to-cart event in BraveMex.
     * @param eventName The name of the event.
     * @param products The products involved in the event.
     * @param customAttributes Custom attributes for the event.
     */
    fun trackAddToCartEventInBraveMex(
        eventName: String,
        products: String,
        customAttributes: Map<String, String>
    )


}
