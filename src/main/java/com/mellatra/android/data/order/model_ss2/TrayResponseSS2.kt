/*
 * Response envelope that holds status, message, metadata and error beside data, the TrayData whose
 * order the Tray mappings read; as a plain class it compares by reference.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TrayResponseSS2(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val `data`: TrayData,
    @SerializedName("metadata")
    val metadata: CreateBasketMetadata?,
    @SerializedName("error")
    val error: CreateBasketError? = null
) : Serializable
