package com.mellatra.android.data.authentication.model

import com.mellatra.android.data.user.UserProfile
import org.json.JSONObject

/**
 * Prefers display_message, then message, then a fixed text; error_code stays null and status 0
 * when those keys are absent.
 */
fun JSONObject.convertToCommunicationErrorData() = CommunicationResponseError(
    this.optString("display_message", this.optString("message", "Unknown error occurred, try again later.")),
    this.optString("error_code", null),
    this.optInt("status", 0)
)

/**
 * A null or empty birthday becomes an empty string rather than null; otherwise it gets the "1904-"
 * prefix.
 */
fun UserAuthData.UserAuthResult.toUserProfile(): UserProfile = UserProfile(
    id = id,
    firstName = firstName,
    lastName = lastName,
    phoneNumber,
    if(!birthday.isNullOrEmpty()) "1904-$birthday" else "",
    email = email
)
/**
 * A null receiver still builds a UserData, with an empty id and an empty allergen list.
 */
fun UserAuthData.UserAuthResult?.toUserData(): UserData = UserData(
    this?.birthday,
    this?.phoneNumber ?: "",
    this?.id ?: "",
    null,
    this?.id,
    this,
    user = UserData.User(email = this?.email ,
    firstName = this?.firstName,
    lastName = this?.lastName,
    dateJoined = null) ,
    userprofileAllergens =getUserDataAllergensFromAuth0(this?.userprofileAllergens),
    zip = null,
    grant_flow_type = null
)

// Maps the auth allergens to profile allergens, skipping null entries.
private fun getUserDataAllergensFromAuth0(userprofileAllergens: List<UserAuthData.UserAuthResult.AuthAllergen?>?): List<UserData.UserprofileAllergen>{
    val userDataUserprofileAllergen: MutableList<UserData.UserprofileAllergen> = mutableListOf<UserData.UserprofileAllergen>()
    userprofileAllergens?.forEach { userAuthUserprofileAllergen ->
        userAuthUserprofileAllergen?.let {
            val userDatacAllergen = UserData.Allergen(it.id,it.name)
            userDataUserprofileAllergen.add(UserData.UserprofileAllergen(it.id,userDatacAllergen))
        }

    }
    return userDataUserprofileAllergen
}
