/*
 * Maps a token response holding an access token, its token type and an "expires_in" lifetime
 * stored as a Long.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class SessionData(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("expires_in")
    val expiresIn: Long
)
