package com.mellatra.android.data.authentication.model

import com.mellatra.android.data.profile.ProfileSubscriptionResponse

/*
 * Contains the responses received from create profile APIs
* */

data class CreateProfileData(
    val ssmaUserData: UserData,
    val oloUserData: OloUserContactDetailsResponse,
    val profileSubscriptionData: ProfileSubscriptionResponse
)
