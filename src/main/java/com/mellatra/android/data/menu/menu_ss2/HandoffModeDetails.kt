/*
 * Names a handoff mode and holds optional pickup and delivery details; only mode has a default
 * value.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class HandoffModeDetails(
    @SerializedName("mode")
    val mode: String? = null,
    @SerializedName("pickup")
    val pickup: ModePickup?,
    @SerializedName("delivery")
    val delivery: ModeDelivery?
)
