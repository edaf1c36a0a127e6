/*
 * Wraps the vendor id nested under an order's locationDetails key; null when absent.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CreateBasketLocationDetails(
    @SerializedName("vendorId") val vendorId: Int? = null
) : Serializable
