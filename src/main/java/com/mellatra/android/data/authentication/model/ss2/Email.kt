/*
 * Gson reads emailAddress and verificationStatus, and the address defaults to null while
 * verificationStatus has no default.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class Email(
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("verificationStatus")
    val verificationStatus: EmailVerificationStatus?
)
