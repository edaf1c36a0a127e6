/*
 * Serializable Gson model carrying the nullable handoff mode string of an order.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HandOffModeDetails(
    @SerializedName("mode") val mode: String? = null,
) : Serializable
