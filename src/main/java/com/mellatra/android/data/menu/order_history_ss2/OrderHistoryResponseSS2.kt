/*
 * Serializable Gson envelope for the order history call, wrapping a status code, a message and an
 * optional error around the data whose orders mapSS2OrderHistory converts.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.menu_ss2.Error
import java.io.Serializable

data class OrderHistoryResponseSS2(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data,
    @SerializedName("error") val error : Error? = null,
) : Serializable
