/*
 * Holds one delivery location as Gson reads it from a quote response; the @SerializedName strings
 * fix the JSON keys, so extref and locationOloId differ from their keys.
 */
package com.mellatra.android.data.location.model.deliveryEstimateSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryLocation(
    @SerializedName("id") val id: Int,
    @SerializedName("extRef") val extref: String,
    @SerializedName("locationName") val locationName: String,
    @SerializedName("externalLocationId") val locationOloId: Int,
    @SerializedName("deliveryStoreId") val deliveryStoreId: String,
    @SerializedName("isDaasAvailable") val isDaasAvailable: Boolean
):Serializable
