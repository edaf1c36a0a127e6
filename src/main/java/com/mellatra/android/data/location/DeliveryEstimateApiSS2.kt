package com.mellatra.android.data.location

import com.mellatra.android.data.location.model.DeliveryEstimateBody
import com.mellatra.android.data.location.model.deliveryEstimateSS2.DeliveryEstimateResponseSS2
import retrofit2.http.Body
import retrofit2.http.POST

interface DeliveryEstimateApiSS2 {
    /**
     * The delivery quotes (ASAP and scheduled) for the address; non-2xx responses throw.
     */
    @POST("v3.0/delivery/estimate")
    suspend fun getDeliveryEstimate(@Body body: DeliveryEstimateBody): DeliveryEstimateResponseSS2
}
