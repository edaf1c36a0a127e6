/*
 * Declares two Retrofit suspend GET calls, resolved against the client's base URL, whose response
 * bodies a converter maps to the return types.
 */
package com.mellatra.android.data.settings

import retrofit2.http.GET

interface GlobalSettingsApi {
    @GET("settings")
    suspend fun getSettings(): GlobalSettingsResponse

    @GET("settings/tipping")
    suspend fun getTippingSettings(): GlobalTippingSettingsResponse
}
