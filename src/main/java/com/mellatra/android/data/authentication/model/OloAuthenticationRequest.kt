/*
 * A Gson request body holding nullable provider, provider token and provider user id values under
 * lowercase keys. Only basketid has a default, which is null.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class OloAuthenticationRequest(
    @SerializedName("provider") val provider: String?,
    @SerializedName("providertoken") val providerToken: String?,
    @SerializedName("provideruserid") val providerUserId: String?,
    @SerializedName("basketid") val basketId: String? = null
)
