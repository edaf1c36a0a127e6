/*
 * Models a user profile that Gson deserializes, with nested types for the account user, allergen
 * entries and phone details. Each serialized name maps one JSON key onto a property. Every field
 * except id is nullable, so missing keys can be represented.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.ZonedDateTime

data class UserData(
    @SerializedName("dob") val dob: String?,
    @SerializedName("gender") val gender: Any?,
    @SerializedName("id") val id: String,
    @SerializedName("kids") val kids: Any?,
    @SerializedName("olo_provider_token") val oloProviderToken: String?,
    @SerializedName("pets") val pets: Any?,
    @SerializedName("user") val user: User?,
    @SerializedName("userprofile_allergens") val userprofileAllergens: List<UserprofileAllergen>?,
    @SerializedName("zip") val zip: String?,
    @SerializedName("grant_flow_type") val grant_flow_type: String?)
{
    data class Allergen(

        @SerializedName("id")    val id   : Long?,
        @SerializedName("name")  val name : String?
    )

    data class User (

        @SerializedName("email")      val email      : String?,
        @SerializedName("first_name") val firstName  : String?,
        @SerializedName("last_name")  val lastName   : String?,
        @SerializedName("date_joined") val dateJoined : String?
    ){
        /**
         * Returns the calendar date of dateJoined read as a zoned ISO timestamp, in that
         * timestamp's own offset: 2020-01-05T23:30-05:00 gives 2020-01-05. A null or unparsable
         * value makes parse throw, and the catch turns that into null.
         */
        fun dateJoinedAsLocalDate(): LocalDate? {
            return try {
                ZonedDateTime.parse(dateJoined).toLocalDate()
            } catch (e : Exception) {
                null
            }
        }
    }

    /**
     * The two phone flags are integers, so the JSON must hold numbers for them.
     */
    data class UserPhoneProfile(
        @SerializedName("phone_number") val phNumber: String?,
        @SerializedName("isPhoneVerified") val isPhoneVerified: Int?,
        @SerializedName("isPhoneNoDuplicate") val isPhoneNoDuplicate: Int?

    )

    /**
     * Each entry has its own id, separate from the id of the Allergen it wraps.
     */
    data class UserprofileAllergen(
        @SerializedName("id")          val id         : Long?,
        @SerializedName("allergen")    val allergen   : Allergen?
    )
}
