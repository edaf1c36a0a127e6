/*
 * Gson maps a customer JSON object into identifiers, personal info, contact details, allergens and
 * timestamps, and Data wraps it under the customer key.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class Customer(
    @SerializedName("identifiers")
    val identifiers: Identifiers?,
    @SerializedName("personalInfo")
    val personalInfo: PersonalInfo?,
    @SerializedName("communicationDetails")
    val communicationDetails: CommunicationDetails?,
    @SerializedName("allergens")
    val allergens: ArrayList<Allergen> = arrayListOf(),
    @SerializedName("timestamps")
    val timestamps: Timestamps?
)
