package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Wraps the tray's order under the JSON key "order".
 */
data class TrayData(
    @SerializedName("order")
    val order: Order? = null
) : Serializable
