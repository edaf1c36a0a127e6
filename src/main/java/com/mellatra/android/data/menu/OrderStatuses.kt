/*
 * Holds an order's status strings for the order, delivery, refund and customer sides; only the
 * rate-your-order status may be null.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderStatuses(
    @SerializedName("ORDER") val order : String,
    @SerializedName("DELIVERY") val delivery : String,
    @SerializedName("REFUND") val refund : String,
    @SerializedName("CUSTOMER") val customer : String,
    @SerializedName("RATE_YOUR_ORDER") val rateYourOrder : String?
) : Serializable
