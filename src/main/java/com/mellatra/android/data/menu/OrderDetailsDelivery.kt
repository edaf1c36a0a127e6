/*
 * Gson-mapped delivery details of an order: an order number, a tracking URL, a delivery address, a
 * numeric estimated delivery time and a driver phone number, which is the only nullable field.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderDetailsDelivery(
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("trackingUrl")
    val trackingUrl: String,
    @SerializedName("estimatedDeliveryTime")
    val estimatedDeliveryTime: Double,
    @SerializedName("deliveryAddress")
    val deliveryAddress: String,
    @SerializedName("driverPhoneNumber")
    val driverPhoneNumber: String?
) : Serializable
