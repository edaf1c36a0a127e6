/*
 * Holds a delivery address that Gson writes under all-lowercase keys such as "streetaddress", with
 * empty strings and false as defaults.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class DeliveryAddressBody(
    @SerializedName("streetaddress")
    val streetAddress: String = "",
    @SerializedName("city")
    val city: String = "",
    @SerializedName("zipcode")
    val zipCode: String = "",
    @SerializedName("phonenumber")
    val phoneNumber: String = "",
    @SerializedName("isdefault")
    val isDefault: Boolean = false
)
