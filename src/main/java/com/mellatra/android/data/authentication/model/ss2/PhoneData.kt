package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * The phone sent in a profile update: the number and, when verifying it, the code the user typed.
 */
data class PhoneData(
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("otp")
    val otp: String? = null
)
