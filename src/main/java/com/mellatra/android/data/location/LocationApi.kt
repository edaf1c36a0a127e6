/*
 * Declares the Retrofit suspend calls under "location/" that list and fetch locations,
 * reverse-geocode a point, look up regions and read a location's fulfillment time. Each call
 * suspends until the response is parsed into its return type. Filters left null are dropped from
 * the query string. The channel defaults to "ANDROID" and includePrivate defaults to false.
 */
package com.mellatra.android.data.location

import com.mellatra.android.data.location.model.GeocodeResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LocationApi {

    /**
     * Every filter is optional, so a caller combines either lat/lng/radius, placeId or regionId.
     */
    @GET("location/locations")
    suspend fun getLocations(
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null,
        @Query("radius") radius: Int? = null,
        @Query("placeId") placeId: String? = null,
        @Query("regionId") regionId: String? = null,
        @Query("channel") channel: String? = "ANDROID",
        @Query("includePrivate") includePrivate: Boolean = false,
    ): LocationListResponse

    @GET("location/locations/{id}")
    suspend fun getSingleLocation(
        @Path("id") locationId: String,
        @Query("channel") channel: String = "ANDROID",
        @Query("includePrivate") includePrivate: Boolean = false,
    ): LocationSingleResponse

    @GET("location/geocode")
    suspend fun geocode(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
    ): GeocodeResponse

    /**
     * This shares its path with getRegions, adding only the input term. The Kotlin parameter named
     * types is sent as isAlpha.
     */
    @GET("location/regions")
    suspend fun searchRegions(
        @Query("input") input: String,
        @Query("includePrivate") includePrivate: Boolean = false,
        @Query("isAlpha") types: Boolean = true,
    ): RegionResponse

    @GET("location/regions")
    suspend fun getRegions(
        @Query("includePrivate") includePrivate: Boolean = false,
        @Query("isAlpha") types: Boolean = true,
    ): RegionResponse

    @GET("location/locations/{id}/fulfillment-time")
    suspend fun dynamicPrepTime(
        @Path("id") locationId: String,
    ): DynamicPrepTimeResponse
}
