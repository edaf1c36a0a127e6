package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The delivery address of a tray or order. The alternate names accept the all-lowercase keys of
 * the basket JSON.
 */
data class DeliveryAddress(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("building")
    val building: String? = null,
    @SerializedName("streetAddress", alternate = ["streetaddress"])
    val streetAddress: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("zipCode", alternate = ["zipcode"])
    val zipCode: String? = null,
    @SerializedName("phoneNumber", alternate = ["phonenumber"])
    val phoneNumber: String? = null,
    @SerializedName("specialInstructions", alternate = ["specialinstructions"])
    val specialInstructions: String? = null,
    @SerializedName("isDefault", alternate = ["isdefault"])
    val isDefault: Boolean? = null,
) : Serializable
