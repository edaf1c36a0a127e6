package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.pdp.SingleViewItem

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
        /**
         * Without a SerializedName, Gson matches the JSON key "code" to the Kotlin property name,
         * so renaming it changes the key.
         */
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
            // A null allergens field gives an empty list, never null. Null entries inside the list
            // are dropped along with incomplete ones.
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
