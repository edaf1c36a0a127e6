/*
 * Wraps the list of place locations found under the JSON key locations.
 */
package com.mellatra.android.data.location.model.locationPlaceSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Data(
    @SerializedName("locations")
    val locations: ArrayList<PlacesLocation>
): Serializable
