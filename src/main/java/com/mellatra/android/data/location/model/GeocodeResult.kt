/*
 * Models one geocoding match parsed by Gson; the mapper in GeocodeResponseKt reads only
 * formattedAddress and placeId, and only from the first match.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class GeocodeResult(
    @SerializedName("address_components") val addressComponents: List<AddressComponent>,
    @SerializedName("formatted_address") val formattedAddress: String,
    @SerializedName("geometry") val geometry: Geometry,
    @SerializedName("place_id") val placeId: String,
    @SerializedName("plus_code") val plusCode: PlusCode,
    @SerializedName("types") val types: List<String>,
)
