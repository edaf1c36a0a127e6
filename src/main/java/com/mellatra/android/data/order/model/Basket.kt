/*
 * Gson model reading the JSON key "id" into trayId; both fields stay null when absent.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class Basket(
    @SerializedName("id")
    val trayId: String? = null,
    @SerializedName("clonedId")
    val clonedId: String? = null
)
