/*
 * Serializable address with mutable fields and non-null defaults; zipCode is a String, so leading
 * zeros survive and a missing value is empty.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryAddressDetails(
    @SerializedName("city")
    var city: String = "",
    @SerializedName("isDefault")
    var isDefault: Boolean = false,
    @SerializedName("streetAddress")
    var streetAddress: String = "",
    @SerializedName("zipCode")
    var zipCode: String = ""
) : Serializable {

}
