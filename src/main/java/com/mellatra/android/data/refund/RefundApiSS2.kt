/*
 * Declares the SS2 Retrofit refund endpoints as suspend calls, used in place of the legacy ones
 * when SS2 is enabled.
 */
package com.mellatra.android.data.refund

import com.mellatra.android.data.menu.OrderRefundEligibilityResponseSS2
import com.mellatra.android.data.menu.RefundEligibilityBodySS2
import com.mellatra.android.data.refund.model.SubmitIssueBodySS2
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface RefundApiSS2 {

    @POST("/v3/refund/eligibility")
    suspend fun getRefundEligibility(
        @Body refundEligibilityBodySS2: RefundEligibilityBodySS2
    ): OrderRefundEligibilityResponseSS2

    /**
     * The order id travels as a query parameter here, while the eligibility call carries it inside
     * the body.
     */
    @POST("v3/refund")
    suspend fun submitIssue(
        @Query("orderId") oloOrderId: String,
        @Body submitIssueBody: SubmitIssueBodySS2
    ): Response<Unit>

}
