/*
 * Puts communication details and personal info under their JSON keys, while allergens is a list of
 * Long values, the same type as Allergen.allergenId, and defaults to null.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class CustomerProfileUpdateData(
    @SerializedName("communicationDetails")
    val communicationDetails: CommunicationDetailsData?,
    @SerializedName("personalInfo")
    val personalInfo: PersonalInfoData?,
    @SerializedName("allergens")
    val allergens: List<Long>? = null
)
