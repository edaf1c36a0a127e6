package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * data is typed non-null, but Gson still leaves it null when the "data" key is absent.
 */
data class OrderDetailsResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("metadata") val metadata: Metadata?,
    @SerializedName("data") val data: OrderDetailsData

): Serializable
