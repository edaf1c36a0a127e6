/*
 * Gson-mapped handoff mode together with its optional delivery address and fees; every field may
 * be null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BasketHandoffModeDetails(
    @SerializedName("mode")
    val mode: String? = null,
    @SerializedName("delivery")
    val delivery: DeliveryAddress? = null,
    @SerializedName("fees")
    val fees: Fees? = null
):Serializable
