/*
 * Holds the token response, with Gson mapping snake_case JSON keys such as access_token and
 * expires_in onto camelCase properties.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class UserAuthentication(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("scope") val scope: String,

)
