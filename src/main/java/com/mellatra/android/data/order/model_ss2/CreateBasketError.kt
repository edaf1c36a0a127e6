package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "error" object of a basket response (TrayResponseSS2); null when the call succeeded.
 */
data class CreateBasketError(
    @SerializedName("displayMessage")
    val displayMessage: String? = null,
    @SerializedName("errorCode")
    val errorCode: String? = null
) : Serializable
