/*
 * Same shape as the send body: phone verification data under "customer".
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class ProfileUpdateBodyVerifyOtp(
    @SerializedName("customer") val customer: CustomerPhoneVerificationData?
)
