/*
 * Holds an email verification reply read by Gson. Only type is non-nullable, and the class is
 * Serializable, so Java serialization can carry it.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmailVerificationResponse(
    @SerializedName("type") val type: String,
    @SerializedName("status") val status: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("id") val id: String?,
    ): Serializable {
}
