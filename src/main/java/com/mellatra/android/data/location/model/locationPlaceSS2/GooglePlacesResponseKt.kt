/*
 * Turns two source reply types into this package's GooglePlacesResponse. Each mapTo function reads
 * a list from the source result and passes it to a list extension. It wraps the returned ArrayList
 * in Data and leaves every other reply field null.
 */
@file:JvmName("GooglePlacesResponseKt")

package com.mellatra.android.data.location.model.locationPlaceSS2

import com.mellatra.android.data.location.GooglePlacesCombinedResponse
import com.mellatra.android.data.location.PredictedPlaces
import com.mellatra.android.data.location.Prediction

/**
 * Only result.predictions is read, so the source status and errors are not carried over.
 */
fun com.mellatra.android.data.location.GooglePlacesResponse.mapToGooglePlacesResponseSS2(): GooglePlacesResponse {
    return GooglePlacesResponse(
        data = Data(
            locations = result.predictions.getLocationsFromPredictions()
        )
    )
}

/**
 * Builds one entry per prediction in input order and leaves regionId null; an empty list gives an
 * empty ArrayList.
 */
fun List<Prediction>.getLocationsFromPredictions(): ArrayList<PlacesLocation> {
    val placesLocation = arrayListOf<PlacesLocation>()

    forEach { prediction ->
        placesLocation.add(
            PlacesLocation(
                placeId = prediction.place_id,
                addressLine1 = prediction.structuredFormatting.mainText,
                addressLine2 = prediction.structuredFormatting.secondaryText
            )
        )
    }

    return placesLocation
}

/**
 * No input is passed, so every place is kept.
 */
fun GooglePlacesCombinedResponse.mapToGooglePlacesResponseSS2(): GooglePlacesResponse {
    return GooglePlacesResponse(
        data = Data(
            locations = result.places.getLocationsFromPredictedPlace()
        )
    )
}

fun List<PredictedPlaces>.getLocationsFromPredictedPlace(input: String? = null): ArrayList<PlacesLocation> {
    val placesLocation = arrayListOf<PlacesLocation>()

    forEach { places ->
        if (input.isNullOrBlank() || places.addressLine1.startsWith(input, true)) {
            placesLocation.add(
                PlacesLocation(
                    placeId = places.placeId.orEmpty(),
                    addressLine1 = places.addressLine1,
                    addressLine2 = places.addressLine2,
                    regionId = places.regionId
                )
            )
        }
    }

    return placesLocation
}
