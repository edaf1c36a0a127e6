/*
 * Declares the Retrofit call that fetches the app's feature-flag configuration.
 */
package com.mellatra.android.data.appConfig

import retrofit2.http.GET

interface AppConfigApi {
    @GET("customer-api-flags")
    suspend fun getAppConfig(): AppConfigResponse
}
