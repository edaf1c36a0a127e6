/*
 * Gson model of a delivery: address and fees objects plus driver phone, estimated time, order
 * number, tracking URL and a quote validity flag.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults apply only when built from Kotlin; Gson has no no-argument constructor here, so it
 * sets just the keys present.
 */
data class Delivery(@SerializedName("deliveryAddress") val deliveryAddress: DeliveryAddressSS2,
                    @SerializedName("driverPhoneNumber") val driverPhoneNumber: String = "",
                    @SerializedName("estimatedDeliveryTime") val estimatedDeliveryTime: String = "",
                    @SerializedName("fees") val fees: FeesSS2,
                    @SerializedName("orderNumber") val orderNumber: String = "",
                    @SerializedName("trackingUrl") val trackingUrl: String = "",
                    @SerializedName("quoteValid") val quoteValid: Boolean = false)
