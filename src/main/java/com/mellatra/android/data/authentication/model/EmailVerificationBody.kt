/*
 * Gson request body with optional user_id and client_id fields and a required nested identity
 * object.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class EmailVerificationBody(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("identity") val identity: Identity
) {
    /**
     * Serialized under "identity" with its own user_id, separate from the outer one.
     */
    data class Identity(
        @SerializedName("user_id") val userId: String?,
        @SerializedName("provider") val provider: String?
    )
}
