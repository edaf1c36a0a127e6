/*
 * Describes a saved address read from JSON keys. Every field is nullable and defaults to null, so
 * any of them may be unset and callers must check each one.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The createdAt and updatedAt timestamps stay raw strings, since nothing here parses them, and
 * isDefault may be null as well as true or false.
 */
data class Addresses(
    @SerializedName("addressId")
    val addressId: String? = null,
    @SerializedName("streetAddress")
    val streetAddress: String? = null,
    @SerializedName("apartmentUnit")
    val apartmentUnit: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("zipCode")
    val zipCode: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("addressType")
    val addressType: String? = null,
    @SerializedName("isDefault")
    val isDefault: Boolean? = null,
    @SerializedName("specialInstructions")
    val specialInstructions: String? = null,
    @SerializedName("googlePlaceId")
    val googlePlaceId: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null
): Serializable
