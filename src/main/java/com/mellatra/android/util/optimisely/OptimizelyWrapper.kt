/*
 * Turns Optimizely flag decisions for the current session into simple results: a Boolean or String
 * variable, or a variation key. Every public getter goes through getUserContext, which waits for
 * the client from the provider and builds a user context keyed by the stored session ID. The
 * getter then calls decide on the flag. A null context, a disabled flag, a missing variation or
 * variable, or any thrown Exception makes the getter return the caller's default, or null for
 * variation keys.
 */
package com.mellatra.android.util.optimisely

import android.content.Context
import com.optimizely.ab.OptimizelyUserContext
import com.mellatra.android.util.AuthPreferenceUtils
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Wrapper for Optimizely feature flags
 */
class OptimizelyWrapper(private val provider: OptimizelyClientProvider) {

    /**
     * Makes getUserContext calls take turns, so concurrent getters wait one after another for
     * awaitClient and context creation; decide itself runs outside the lock.
     */
    private val mutex = Mutex()


    /**
     * Create user context for flag decisions with session attributes
     */
    private suspend fun getUserContext(context: Context): OptimizelyUserContext? {
        mutex.withLock {
            val optimizelyClient = provider.awaitClient()
            // The session ID serves as both the Optimizely user ID and the session_id attribute,
            // so decisions are tied to the session rather than to an account.
            val sessionID = AuthPreferenceUtils.getSessionID(context)

            val attributes = mutableMapOf<String, Any>("platform" to "android")
                .apply {
                    put("session_id", sessionID)
                }

            return optimizelyClient.createUserContext(sessionID, attributes)
        }
    }
    
    /**
     * Checks if prices should be shown
     * @param context Application context
     * @param defaultValue Default value if flag is not set
     * @return true if prices should be shown, false otherwise
     */
    suspend fun shouldShowPrice(context: Context, defaultValue: Boolean = true): Boolean {
        // With the default of true, prices stay visible when the flag is off, the variable is
        // absent or the lookup fails.
        return getBooleanVariable(
            context,
            OptimizelyKeys.Flags.PRICE_CALORIE_VISIBILITY,
            OptimizelyKeys.Variables.SHOW_PRICE,
            defaultValue
        )
    }

    /**
     * Returns the variation key of the all-events tracking flag, or null when the flag is disabled
     * or no decision can be made.
     */
    suspend fun getAllEventsVariation(context: Context): String? {
        return getVariationKey(context, OptimizelyKeys.Flags.ALL_EVENTS_KEY)
    }

    /**
     * Get boolean variable
     */
    suspend fun getBooleanVariable(
        context: Context,
        flagKey: String,
        variableKey: String,
        defaultValue: Boolean
    ): Boolean {
        return try {
            // The Elvis return leaves the function at once with defaultValue when no user context
            // is available.
            val userContext = getUserContext(context) ?: return defaultValue
            val decision = userContext.decide(flagKey)
            if (decision.enabled) {
                // The variable is read only for a non-empty variation key. For example, an enabled
                // decision with variation "on" and show_price false gives false, while a null
                // variable value falls back to defaultValue.
                decision.variationKey?.takeIf { it.isNotEmpty() }?.let {
                    decision.variables.getValue(variableKey, Boolean::class.java) ?: defaultValue
                } ?: defaultValue
            } else {
                defaultValue
            }
        } catch (e: Exception) {
            // Any Exception raised while getting the client, the session or the decision is turned
            // into defaultValue.
            defaultValue
        }
    }

    /**
     * Get string variable
     */
    suspend fun getStringVariable(
        context: Context,
        flagKey: String,
        variableKey: String,
        defaultValue: String? = null
    ): String? {
        return try {
            val userContext = getUserContext(context)
            userContext?.let {
                val decision = it.decide(flagKey)
                if (decision.enabled) {
                    // A null result here, from a missing or empty variation key or a missing
                    // variable, falls through to the outer ?: and becomes defaultValue.
                    decision.variationKey?.takeIf { it.isNotEmpty() }?.let {
                        decision.variables.getValue(variableKey, String::class.java)
                    }
                } else {
                    defaultValue
                }
            } ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * Get the variation key
     */
    suspend fun getVariationKey(context: Context, flagKey: String): String? {
        return try {
            val userContext = getUserContext(context) ?: return null
            val decision = userContext.decide(flagKey)
            // The variation key is returned only for enabled decisions; a disabled flag gives null
            // even though Optimizely may still report a variation.
            if (decision.enabled) decision.variationKey else null
        } catch (e: Exception) {
            null
        }
    }

}
