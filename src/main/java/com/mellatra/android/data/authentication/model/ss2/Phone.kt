package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * The customer's phone as the customer answer gives it: the number, whether it is verified (or
 * already taken by another account), the code just sent to it and why its last check failed.
 */
data class Phone(
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("verificationStatus")
    val verificationStatus: PhoneVerificationStatus? = null,
    @SerializedName("otp")
    val otp: Otp? = null,
    @SerializedName("verificationFailure")
    val verificationFailure: VerificationFailure? = null
) {
    /**
     * The one-time code sent to the phone and the text that goes with it.
     */
    data class Otp(
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("message")
        val message: String? = null
    )

    /**
     * Why the phone's verification failed.
     */
    data class VerificationFailure(
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("message")
        val message: String? = null
    )
}
