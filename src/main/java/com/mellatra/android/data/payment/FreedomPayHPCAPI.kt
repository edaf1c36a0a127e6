/*
 * Retrofit interface that posts a request body to payments/key and returns the resulting payment
 * key response.
 */
package com.mellatra.android.data.payment

import com.mellatra.android.data.payment.model.PaymentKeyRequestBody
import com.mellatra.android.data.payment.model.PaymentKeyResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface FreedomPayHPCAPI {
    /**
     * A non-2xx reply makes this suspend call throw.
     */
    @POST("payments/key")
    suspend fun getPaymentKey(
        @Body paymentKeyRequestBody: PaymentKeyRequestBody
    ): PaymentKeyResponse
}
