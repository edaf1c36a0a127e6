/*
 * Gson model of a response with status code, message, data payload and metadata, all nullable.
 */
package com.mellatra.android.data.authentication.model.ss2

import com.google.gson.annotations.SerializedName

data class UserAuthData(
    @SerializedName(value = "status") val status: Int?,
    @SerializedName(value = "message") val message: String?,
    @SerializedName(value = "data") val data: Data?,
    @SerializedName(value = "metadata") val metadata: Metadata?
)
