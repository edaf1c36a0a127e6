/*
 * Gson reads the external and internal reason strings of a web order-ahead reset, which has the
 * same shape as the mobile one.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderAheadResetWeb(
    @SerializedName("externalReason")
    val externalReason: String?,
    @SerializedName("internalReason")
    val internalReason: String?
) : Serializable
