/*
 * Retrofit service that fetches the allergens endpoint inside a coroutine.
 */
package com.mellatra.android.data.menu

import retrofit2.http.GET

interface AllergensMenuApi {
    @GET("allergens")
    suspend fun getAllergens(): AllergensResponse
}
