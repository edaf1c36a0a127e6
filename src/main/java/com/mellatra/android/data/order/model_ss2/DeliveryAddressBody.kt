/*
 * Address carried by Delivery, given as street text, apartment unit and placeId; all fields are
 * nullable, so Gson leaves unset ones out of JSON by default.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryAddressBody(
    @SerializedName("apartmentUnit")
    val apartmentUnit: String? = null,
    @SerializedName("streetAddress")
    val streetAddress: String? = null,
    @SerializedName("placeId")
    val placeId: String? = null,
    @SerializedName("isDefault")
    val isDefault: Boolean? = null
) : Serializable {

}
