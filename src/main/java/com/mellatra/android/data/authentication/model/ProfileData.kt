/*
 * Pairs one UserData with one OloUserContactDetailsResponse, and both are required.
 */
package com.mellatra.android.data.authentication.model

data class ProfileData(
    val ssmaUserData: UserData,
    val oloUserData: OloUserContactDetailsResponse
)
