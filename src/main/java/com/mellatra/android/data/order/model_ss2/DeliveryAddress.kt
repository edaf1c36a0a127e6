/*
 * Mutable Gson-mapped address with non-null defaults; zipCode is an Int, so a missing value reads
 * as 0.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

data class DeliveryAddress(
    @SerializedName("city")
    var city: String = "",
    @SerializedName("isDefault")
    var isDefault: Boolean = false,
    @SerializedName("streetAddress")
    var streetAddress: String = "",
    @SerializedName("zipCode")
    var zipCode: Int = 0,
)
