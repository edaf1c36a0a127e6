package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The top-level status is an Int, while data.status is a separate String field.
 */
data class CancelOrderResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("metadata")
    val metadata: Metadata? = null,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("error")
    val error: Error? = null
): Serializable {
    data class Metadata(
        @SerializedName("version")
        val version: String?,
    ): Serializable

    data class Data(
        @SerializedName("status")
        val status: String?,
    ): Serializable

    /**
     * Error uses snake_case JSON keys, unlike the camelCase keys elsewhere in this response.
     */
    data class Error(
        @SerializedName("display_message")
        val displayMessage: String? = null,
        @SerializedName("error_code")
        val errorCode: String? = null,
    ): Serializable
}
