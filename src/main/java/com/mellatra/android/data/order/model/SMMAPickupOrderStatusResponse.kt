/*
 * Pickup order status payload: a success flag plus an OloOrder parsed from the orderStatus key.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.authentication.model.OloOrder

data class SMMAPickupOrderStatusResponse constructor(
    @SerializedName("success") val success : Boolean,
    @SerializedName("orderStatus") val smmaOrderStatus : OloOrder)
