/*
 * Gson request body carrying "email" and "client_id"; both fields are optional and default to
 * null.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class Auth0ChangePasswordBody(
    @SerializedName("email") val email: String? = null,
    @SerializedName("client_id") val clientId: String? = null
)
