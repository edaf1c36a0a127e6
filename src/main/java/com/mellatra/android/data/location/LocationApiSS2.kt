/*
 * Declares the Retrofit suspend calls under "v3.0/" for locations, reverse geocoding, regions and
 * time slots, alongside LocationApi. These calls send no includePrivate or isAlpha parameters.
 * Only the time-slot call is a POST, and it sends its request object as the JSON body.
 */
package com.mellatra.android.data.location

import com.mellatra.android.data.location.model.availableTimeSlotsSS2.AvailableTimeSlots
import com.mellatra.android.data.location.model.availableTimeSlotsSS2.AvailableTimeSlotsRequest
import com.mellatra.android.data.location.model.locationSS2.GeocodeResponse
import com.mellatra.android.data.location.model.locationSS2.LocationListResponseSS2
import com.mellatra.android.data.location.model.regionSS2.RegionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LocationApiSS2 {

    @GET("v3.0/locations")
    suspend fun getLocationsSS2(
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null,
        @Query("radius") radius: Int? = null,
        @Query("placeId") placeId: String? = null,
        @Query("regionId") regionId: String? = null,
        @Query("channel") channel: String? = "ANDROID",
    ): LocationListResponseSS2

    /**
     * The single-location lookup returns LocationListResponseSS2, the same type as the list call,
     * so callers read one entry from a list-shaped response.
     */
    @GET("v3.0/locations/{locationId}")
    suspend fun getSingleLocationSS2(
        @Path("locationId") locationId: String,
        @Query("channel") channel: String = "ANDROID",
    ): LocationListResponseSS2

    @GET("v3.0/places/reverse-geocode")
    suspend fun geocodeSS2(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
    ): GeocodeResponse

    /**
     * This hits the same path as getRegionsSS2 and narrows results by the input text.
     */
    @GET("v3.0/regions")
    suspend fun searchRegionsSS2(
        @Query("input") input: String,
    ): RegionResponse

    @GET("v3.0/regions")
    suspend fun getRegionsSS2(): RegionResponse

    /**
     * The request object becomes the body, so every filter lives in AvailableTimeSlotsRequest
     * rather than the URL.
     */
    @POST("v3.0/locations/timeslots")
    suspend fun getAvailableTimeSlotsSS2(
        @Body availableTimeSlotsRequest: AvailableTimeSlotsRequest,
    ): AvailableTimeSlots
}
