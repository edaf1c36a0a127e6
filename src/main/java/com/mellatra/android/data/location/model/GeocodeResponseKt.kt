/*
 * Converts a Gson geocode response into the locationSS2 GeocodeResponse, keeping only the first
 * result's formatted address and place id.
 */
@file:JvmName("GeocodeResponseKt")

package com.mellatra.android.data.location.model

import com.mellatra.android.data.location.model.locationSS2.Data
import com.mellatra.android.data.location.model.locationSS2.GeocodeResponse as SS2GeocodeResponse

fun GeocodeResponse.mapToGeocodeResponseSS2(): SS2GeocodeResponse =
    SS2GeocodeResponse(
        data = this.result.mapToGeocodeDataSS2()
    )

fun GeocodeResultContainer.mapToGeocodeDataSS2(): Data {
    val addressOpt = this.results.firstOrNull()
    // An empty results list yields a default Data() rather than throwing.
    return addressOpt?.let {
        Data(
            it.formattedAddress,
            it.placeId
        )
    } ?: Data()
}
