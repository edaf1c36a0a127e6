/*
 * Request body for sending an OTP, with opFlow defaulting to SendOTP. Only phoneNumber reaches the
 * ss2 mapping.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

class ProfileUpdateBodySendOtp(
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("opFlow")
    val opFlow: String? = "SendOTP"
)
