/*
 * A Gson request body that uses all-lowercase JSON keys. The provider, token, provider user id and
 * basket fields are optional and default to null, while email, contact number and first and last
 * name must be supplied.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class OloAuthenticationContactInfoRequest(
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("providertoken") val providerToken: String? = null,
    @SerializedName("provideruserid") val providerUserId: String? = null,
    @SerializedName("basketid") val basketId: String? = null,
    @SerializedName("emailaddress") val emailaddress: String,
    @SerializedName("contactnumber") val contactnumber: String,
    @SerializedName("firstname") val firstname: String,
    @SerializedName("lastname") val lastname: String,

    )
