/*
 * Retrofit endpoint that fetches force-update.json, resolved against the client's base URL.
 */
package com.mellatra.android.data.appVersionCheck

import retrofit2.http.GET

interface AppVersionCheckApi {

    @GET("force-update.json")
    suspend fun getAppVersionUpdateInformation(): AppVersionInformationResponse
}
