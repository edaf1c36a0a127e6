/*
 * Holds one boolean per area, read from matching JSON keys: global, location, menu, order,
 * payment, customer and loyalty.
 */
package com.mellatra.android.data.settings

import com.google.gson.annotations.SerializedName

/**
 * Every flag is required, and none has a default.
 */
data class SS2RemoteConfigsResponse(
    @SerializedName("global")
    val global: Boolean,
    @SerializedName("location")
    val location: Boolean,
    @SerializedName("menu")
    val menu: Boolean,
    @SerializedName("order")
    val order: Boolean,
    @SerializedName("payment")
    val payment: Boolean,
    @SerializedName("customer")
    val customer: Boolean,
    @SerializedName("loyalty")
    val loyalty: Boolean
)
