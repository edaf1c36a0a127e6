/*
 * Declares the legacy Retrofit refund endpoints as suspend calls: an eligibility lookup by order
 * id and total, and an issue submission.
 */
package com.mellatra.android.data.refund

import com.mellatra.android.data.menu.OrderRefundEligibilityResponse
import com.mellatra.android.data.refund.model.SubmitIssueBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RefundApi {

    @GET("refund/refund-eligibility/{olo_order_id}")
    suspend fun getRefundEligibility(
        @Path("olo_order_id") oloOrderId: String,
        @Query("orderTotal") orderTotal: Double
    ): OrderRefundEligibilityResponse

    /**
     * Returns the raw Response so callers can read the HTTP status when there is no body to parse.
     */
    @POST("refund/refund/{olo_order_id}")
    suspend fun submitIssue(
        @Path("olo_order_id") oloOrderId: String,
        @Body submitIssueBody: SubmitIssueBody
    ): Response<Unit>

}
