package com.mellatra.android.data.profile

import com.mellatra.android.data.authentication.AuthenticationHandler

internal suspend fun AuthenticationHandler.profileSubscriptionResponse(): ProfileSubscriptionResponse? {
    // With no analytics profile id, the call is skipped and null is returned.
    val profileId = analytics.getProfileId()
    return profileId?.let { profileRepository.getProfileSubscription(profileId) }
}

