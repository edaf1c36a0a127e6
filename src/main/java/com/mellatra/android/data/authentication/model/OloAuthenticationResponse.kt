package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

/**
 * The customer's account at the ordering provider, as getting (or creating) it answers: its token
 * and the name and contact details it holds. contactNumber is read as whatever JSON value it is.
 */
data class OloAuthenticationResponse(
    @SerializedName("accountid") val accountId: String? = null,
    @SerializedName("authtoken") val authToken: String? = null,
    @SerializedName("contactdetails") val contactDetails: String? = null,
    @SerializedName("contactnumber") val contactNumber: Any? = null,
    @SerializedName("emailaddress") val emailAddress: String? = null,
    @SerializedName("expiresin") val expiresIn: Int? = null,
    @SerializedName("firstname") val firstName: String? = null,
    @SerializedName("lastname") val lastName: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("providertoken") val providerToken: String? = null,
    @SerializedName("provideruserid") val providerUserId: String? = null,
    @SerializedName("userid") val userId: String? = null,
)
