package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.authentication.model.OloOrderSS2

/**
 * SMMA related response data to get the tray details
 */

data class SMMAPickupOrderStatusResponseSS2(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("status")
    val smmaOrderStatus: OloOrderSS2,
    @SerializedName("handoffModeDetails")
    val handoffModeDetails: HandoffModeDetails,
    @SerializedName("basket")
    val basket: Basket?= null,
    @SerializedName("locationDetails")
    val locationDetails: LocationDetails?= null,
)
