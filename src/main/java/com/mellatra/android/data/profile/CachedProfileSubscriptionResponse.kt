/*
 * Pairs a profile's subscription response with its creation time so it can be treated as stale
 * after sixty seconds; the second constructor wraps a bare result.
 */
package com.mellatra.android.data.profile

import java.time.Instant
import java.time.temporal.ChronoUnit

// Profile Subscription
private const val PROFILE_SUBSCRIPTION_TTL_SECONDS = 60L

data class CachedProfileSubscriptionResponse(
    val profileId: String,
    val response: ProfileSubscriptionResponse,
    val createdAt: Instant = Instant.now()
) {
    constructor(
        profileId: String,
        result: ProfileSubscriptionResult
    ) : this(profileId, ProfileSubscriptionResponse(result))

    /**
     * Becomes true only after more than sixty seconds: if createdAt is 12:00:00, it turns true
     * after 12:01:00.
     */
    val isExpired: Boolean
        get() = createdAt.plus(PROFILE_SUBSCRIPTION_TTL_SECONDS, ChronoUnit.SECONDS).isBefore(
            Instant.now()
        )
}
