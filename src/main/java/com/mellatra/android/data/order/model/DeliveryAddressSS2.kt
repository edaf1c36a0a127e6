/*
 * Holds city, street and zip code under camelCase Gson keys, unlike the all-lowercase keys of
 * DeliveryAddressBody.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class DeliveryAddressSS2(
    @SerializedName("city")
    val city: String = "",
    @SerializedName("streetAddress")
    val streetAddress: String = "",
    @SerializedName("zipCode")
    val zipCode: String = ""
)
