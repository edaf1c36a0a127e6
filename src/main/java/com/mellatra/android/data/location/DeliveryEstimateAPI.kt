/*
 * Retrofit interface that requests a delivery estimate from the server.
 */
package com.mellatra.android.data.location

import com.mellatra.android.data.location.model.DeliveryEstimateBody
import com.mellatra.android.data.location.model.DeliveryEstimateResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface DeliveryEstimateAPI {

    /**
     * Suspends until the POST returns; a non-2xx HTTP response throws instead of returning a
     * value.
     */
    @POST("delivery/estimate")
    suspend fun getDeliveryEstimate(@Body body: DeliveryEstimateBody): DeliveryEstimateResponse

}
