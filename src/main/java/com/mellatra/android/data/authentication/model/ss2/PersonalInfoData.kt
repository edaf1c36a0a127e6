package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * The name and date of birth sent in a profile update; null values are left out of the request.
 */
data class PersonalInfoData(
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String?
)
