/*
 * Retrofit calls for the v3 subscription endpoints, which pass the mpid in the path and use the
 * ss2 package's models instead of this package's.
 */
package com.mellatra.android.data.profile

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProfileApiSS2 {
    @GET("v3/subscription/{mpid}")
    suspend fun getSubscription(
        @Path("mpid") profileId: String
    ): com.mellatra.android.data.profile.ss2.ProfileSubscriptionResponse

    @PUT("v3/subscription")
    suspend fun updateSubscription(@Body profileSubscriptionUpdateBody: com.mellatra.android.data.profile.ss2.ProfileSubscriptionUpdateBody)
}
