package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

/**
 * One of the customer's saved addresses.
 */
data class Result(
    @SerializedName("addressId") val addressId: String? = null,
    @SerializedName("customerId") val customerId: String? = null,
    @SerializedName("streetAddress") val streetAddress: String? = null,
    @SerializedName("apartmentUnit") val apartmentUnit: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("zipCode") val zipCode: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("isDefault") val isDefault: Boolean? = null,
    @SerializedName("addressType") val addressType: String? = null,
    @SerializedName("specialInstructions") val specialInstructions: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("googlePlaceId") val googlePlaceId: String? = null,
)
