/*
 * Status body whose status defaults to READY_FOR_PICKUP when built without arguments.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class ImHereOrderStatus(
    @SerializedName("status")
    val status: String = "READY_FOR_PICKUP"
)
