package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

/**
 * The customer's account at the ordering provider: its token and the contact details it holds.
 * contactNumber is read as whatever JSON value it is.
 */
data class PartnerTokensItem(
    @SerializedName("authToken")
    val authToken: String? = null,
    @SerializedName("contactNumber")
    val contactNumber: Any? = null,
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("expiresIn")
    val expiresIn: Int? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("provider")
    val provider: String? = null,
    @SerializedName("providerToken")
    val providerToken: String? = null,
    @SerializedName("providerUserId")
    val providerUserId: String? = null
)
