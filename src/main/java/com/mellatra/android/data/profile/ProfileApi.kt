/*
 * Retrofit calls that read a profile's subscription using an mpid query parameter and write
 * updated subscription settings in a PUT body.
 */
package com.mellatra.android.data.profile

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface ProfileApi {
    @GET("profile/subscription")
    suspend fun getSubscription(
        @Query("mpid") profileId: String
    ): ProfileSubscriptionResponse

    @PUT("profile/subscription")
    suspend fun updateSubscription(@Body profileSubscriptionUpdateBody: ProfileSubscriptionUpdateBody)
}
