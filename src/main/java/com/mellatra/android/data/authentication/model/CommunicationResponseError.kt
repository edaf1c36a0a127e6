/*
 * Gson error payload with nullable display_message and error_code; status has no SerializedName,
 * so it matches the key "status".
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

data class CommunicationResponseError(
    @SerializedName("display_message") val displayMessage: String?,
    @SerializedName("error_code") val errorCode: String?,
    val status: Int? = 0
)
