/*
 * Holds one store location as Gson reads it from JSON, with each property bound to its key by
 * @SerializedName. The mapper in this package turns lists of it into the app's own location model.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so a key missing from the answer leaves null. Only timezone has a
 * default, which matters to callers building the class in Kotlin. zip stays text here and is
 * parsed only when mapped.
 */
data class Location(
    @SerializedName("city")
    val city: String?,
    @SerializedName("configurations")
    val configurations: Configurations?,
    @SerializedName("coordinatesComplexIndex")
    val coordinatesComplexIndex: String?,
    @SerializedName("deliveryFees")
    val deliveryFees: List<DeliveryFee>?,
    @SerializedName("hours")
    val hours: Hours?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("locationId")
    val locationId: String?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("ncrId")
    val ncrId: String?,
    @SerializedName("orderConfirmationMessage")
    val orderConfirmationMessage: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("regionId")
    val regionId: String?,
    @SerializedName("squareLocationId")
    val squareLocationId: String?,
    @SerializedName("ssmaId")
    val ssmaId: Int?,
    @SerializedName("oloId")
    val oloId: Int?,
    @SerializedName("state")
    val state: String?,
    @SerializedName("streetAddress")
    val streetAddress: String?,
    @SerializedName("timeslotLengthMinutes")
    val timeslotLengthMinutes: Int?,
    @SerializedName("tipping")
    val tipping: Tipping?,
    @SerializedName("utcoffset")
    val utcoffset: Int?,
    @SerializedName("zip")
    val zip: String?,
    @SerializedName("distance")
    val distance: Double?,
    @SerializedName("timezone")
    val timezone: String? = null,
) : Serializable
