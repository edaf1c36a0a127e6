/*
 * Fetches the profile subscription for the analytics profile id and wraps it in a response whose
 * result field Gson maps from the JSON key result.
 */
package com.mellatra.android.data.profile

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.authentication.AuthenticationHandler

internal suspend fun AuthenticationHandler.profileSubscriptionResponse(): ProfileSubscriptionResponse? {
    val profileId = analytics.getProfileId()
    // With no profile id, null is returned and no request is made.
    return profileId?.let { profileRepository.getProfileSubscription(profileId) }
}

data class ProfileSubscriptionResponse(
    @SerializedName("result")
    val result: ProfileSubscriptionResult
)
