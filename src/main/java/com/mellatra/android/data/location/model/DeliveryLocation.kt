/*
 * Gson fills the location an ASAP estimate refers to: its name, the isDaasAvailable flag and four
 * identifiers, two Int and two String.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class DeliveryLocation(
    @SerializedName("id") val id: Int,
    @SerializedName("extref") val extref: String,
    @SerializedName("location_name") val locationName: String,
    @SerializedName("location_olo_id") val locationOloId: Int,
    @SerializedName("delivery_store_id") val deliveryStoreId: String,
    @SerializedName("is_daas_available") val isDaasAvailable: Boolean,
)
