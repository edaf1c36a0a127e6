/*
 * Gson maps the JSON "result" string into changePasswordResult; Serializable allows passing it
 * through Java serialization.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Auth0ChangePasswordResponse(
    @SerializedName("result") val changePasswordResult: String
) : Serializable
