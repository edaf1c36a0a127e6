/*
 * Groups delivery and pickup details with a mode string; delivery is nullable but pickup is not.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class HandoffModeDetails(
    @SerializedName("delivery")
    val delivery: Delivery?,
    @SerializedName("mode")
    val mode: String = "",
    @SerializedName("pickup")
    val pickup: Pickup
)
