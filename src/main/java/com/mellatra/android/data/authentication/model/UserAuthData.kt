/*
 * Models a login or sign-up response read by Gson, and turns its user result into the app's
 * profile and user-data models. UserAuthData holds the user result and an optional communication
 * response. That response reports phone verification and phone-number duplication as integers.
 * Extension functions map the result into UserProfile or UserData, reshaping allergens on the way.
 * Another builds a CommunicationResponseError from a raw JSONObject error body.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.user.UserProfile
import org.json.JSONObject

/**
 * The result property is non-null, but communicationResponse may be absent.
 */
data class UserAuthData(
    @SerializedName("result")
    val result: UserAuthResult,
    @SerializedName("communicationResponse")
    val communicationResponse: CommunicationResponse?
) {
    data class CommunicationResponse(
        @SerializedName("status")
        val status: Int?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("metadata")
        val metadata: Metadata?,
        @SerializedName("data")
        val data: CommunicationData?,
        val error: CommunicationResponseError?
    ) {
        data class CommunicationData(
            val code: String? = null,
            @SerializedName("message")
            val message: String?,
            @SerializedName("isPhoneVerified")
            val isPhoneVerified: Int?,
            @SerializedName("isPhoneNoDuplicate")
            val isPhoneNoDuplicate: Int?
        )

        data class Metadata(
            @SerializedName("version")
            val version: String?
        )
    }

    /**
     * Several JSON keys map to different property names, such as oloAuthToken to oloProviderToken
     * and allergens to userprofileAllergens. auth0Id binds by its own name.
     */
    data class UserAuthResult(
        @SerializedName("id")
        val id: String?,
        @SerializedName("oloAuthToken")
        val oloProviderToken: String?,
        @SerializedName("emailAddress")
        val email: String?,
        @SerializedName("phoneNumber")
        val phoneNumber: String?,
        @SerializedName("guest_id")
        val guestId: String?,
        @SerializedName("ssmaAuthId")
        val ssmaAuthId: String?,
        val auth0Id: String?,
        @SerializedName("firstName")
        val firstName: String?,
        @SerializedName("lastName")
        val lastName: String?,
        @SerializedName("birthday")
        val birthday: String?,
        @SerializedName("createdAt")
        val createdAt: String?,
        @SerializedName("allergens")
        val userprofileAllergens: List<AuthAllergen?>?,
        @SerializedName("message")
        val message: String? = "",
    ) {

        // Allergens missing an id or a name are skipped
        fun toAuthAllergensList(): List<SingleViewItem> {
            // A null allergen list gives an empty list. For example,
            // [{id:3,name:"Peanut"},{id:null,name:"Soy"}] yields a single SingleViewItem(3,
            // "Peanut", null, false).
            return userprofileAllergens?.mapNotNull { authAllergen ->
                if (authAllergen?.id != null && authAllergen.name != null) {
                    SingleViewItem(
                        authAllergen.id,
                        authAllergen.name,
                        null,
                        false
                    )
                } else {
                    null
                }
            } ?: listOf()
        }

        data class AuthAllergen(
            @SerializedName("id")
            val id: Long?,
            @SerializedName("name")
            val name: String?
        )
    }
}

/**
 * The message falls back from display_message to message to the fixed text. A missing error_code
 * gives null and a missing status gives 0.
 */
fun JSONObject.convertToCommunicationErrorData() = CommunicationResponseError(
    this.optString("display_message", this.optString("message", "Unknown error occurred, try again later.")),
    this.optString("error_code", null),
    this.optInt("status", 0)
)

/**
 * A birthday such as "07-15" becomes "1904-07-15". A null or empty birthday becomes "".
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
 * Works on a null receiver too: phone number and the third argument become "", and the other
 * fields become null or empty. The whole result object is passed as the sixth argument.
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
    // Unlike toAuthAllergensList, entries with a null id or name are kept here.
    userprofileAllergens?.forEach { userAuthUserprofileAllergen ->
        userAuthUserprofileAllergen?.let {
            val userDatacAllergen = UserData.Allergen(it.id,it.name)
            // The same allergen id fills both the profile entry and its nested Allergen.
            userDataUserprofileAllergen.add(UserData.UserprofileAllergen(it.id,userDatacAllergen))
        }

    }
    return userDataUserprofileAllergen
}
