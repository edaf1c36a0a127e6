/*
 * Request body pairing a phone number with the entered OTP, with opFlow defaulting to
 * ValidatePhone.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

class ProfileUpdateBodyVerifyOtp(
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("opFlow")
    val opFlow: String? = "ValidatePhone",
    @SerializedName("otp")
    val otp: String? = null
)
