/*
 * Declares one Retrofit call that PATCHes an ImHereOrderStatus body to order/{orderUuid}.
 */
package com.mellatra.android.data.order

import com.mellatra.android.data.order.model.ImHereOrderStatus
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface ImHereAPI {
    /**
     * Because the return type is Response, a non-2xx reply comes back as a value instead of
     * throwing, so callers must check isSuccessful.
     */
    @PATCH("order/{orderUuid}")
    suspend fun updateStatus(@Path("orderUuid") orderUuid: String, @Body updateOrderStatusBody: ImHereOrderStatus): Response<JSONObject>
}
