/*
 * Gson model that holds the error payload read from the JSON key "error".
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("error") val errorMessage: ErrorMessage
)
