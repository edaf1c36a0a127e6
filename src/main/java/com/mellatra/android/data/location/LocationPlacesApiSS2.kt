/*
 * Retrofit autocomplete calls that both send the text as "keyword" to v3.0/places/autocomplete.
 * They differ only in the default for isPickup, which a caller can still override. Both return the
 * GooglePlacesResponse from the locationPlaceSS2 package, not this package's class of that name.
 */
package com.mellatra.android.data.location

import com.mellatra.android.data.location.model.locationPlaceSS2.GooglePlacesResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface LocationPlacesApiSS2 {

    @GET("v3.0/places/autocomplete")
    suspend fun searchDeliveryLocationSS2(
        @Query("keyword") input: String,
        @Query("isPickup") isPickup: Boolean = false
    ): GooglePlacesResponse

    @GET("v3.0/places/autocomplete")
    suspend fun searchPickupLocationSS2(
        @Query("keyword") input: String,
        @Query("isPickup") isPickup: Boolean = true
    ): GooglePlacesResponse


}
