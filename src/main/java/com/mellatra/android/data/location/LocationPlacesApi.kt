/*
 * Retrofit endpoints that send the search text as "input" to the same location/places path.
 */
package com.mellatra.android.data.location

import retrofit2.http.GET
import retrofit2.http.Query

interface LocationPlacesApi {

    @GET("location/places")
    suspend fun searchDeliveryLocation(@Query("input") input: String): GooglePlacesResponse

    /**
     * Differs from delivery search only by the filter flag, which defaults to true, and a combined
     * response type.
     */
    @GET("location/places")
    suspend fun searchPickupLocation(
        @Query("input") input: String,
        @Query("filter") filter: Boolean = true
    ): GooglePlacesCombinedResponse

}
