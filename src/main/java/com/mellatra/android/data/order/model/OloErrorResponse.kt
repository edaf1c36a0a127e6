/*
 * Gson fills this error body from its JSON code, message and num fields.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class OloErrorResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("num") val num: Int,
)
