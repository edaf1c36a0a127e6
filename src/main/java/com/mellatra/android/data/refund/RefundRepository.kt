/*
 * Fetches refund eligibility and submits refund issues, asking the settings repository on every
 * call whether to use the SS2 or legacy API. Eligibility results land in one shared state flow,
 * with SS2 responses mapped to the legacy type so observers see one model. Submission instead
 * returns a cold flow for each call.
 */
package com.mellatra.android.data.refund

import com.mellatra.android.data.menu.OrderRefundEligibilityResponse
import com.mellatra.android.data.menu.RefundEligibilityBodySS2
import com.mellatra.android.data.menu.RefundEligibilityResult
import com.mellatra.android.data.refund.model.SubmitIssueBody
import com.mellatra.android.data.refund.model.SubmitIssueBodySS2
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

@Singleton
class RefundRepository @Inject constructor(
    private val refundApi: RefundApi,
    private val refundApiSS2 : RefundApiSS2,
    private val settingsRepository: GlobalSettingsRepository,
    private val dispatcher: CoroutineDispatcher
) {
    companion object {
        const val REFUND_ELIGIBILITY_ERROR_MESSAGE = "An error occurred while fetching refund eligibility data"
    }

    /**
     * Starts as Loading(true), so observers see loading before the first fetch ends.
     */
    private val _orderRefundEligibility = MutableStateFlow<UIResult<OrderRefundEligibilityResponse>>(UIResult.Loading(true))
    val orderRefundEligibility: StateFlow<UIResult<OrderRefundEligibilityResponse>> = _orderRefundEligibility

    suspend fun getRefundEligibility(
        orderId: String,
        orderTotal: Double
    ) {
        _orderRefundEligibility.value = UIResult.Loading(true)

        try {
            // Call the appropriate API based on the SS2 payment remote config
            if (settingsRepository.isSS2PaymentRemoteConfigsEnable()) {
                // For SS2, get the refund eligibility using the new API and map it to the legacy model
                val responseSS2 = refundApiSS2.getRefundEligibility(getRefundEligibilityBodySS2(orderId,orderTotal))

                // Map response to the same model structure as the original one
                val mappedResponse = OrderRefundEligibilityResponse(
                    refundEligibilityResult = responseSS2.data?.refund ?: RefundEligibilityResult(false, "Unknown"),
                    message = responseSS2.message,
                    errorMessage = responseSS2.error?.displayMessage ?: ""
                )

                // Null SS2 data maps to not eligible with reason Unknown, and a null error maps to
                // an empty errorMessage.
                _orderRefundEligibility.value = UIResult.Success(mappedResponse)
            } else {
                // Otherwise, get refund eligibility using the original API
                val response = refundApi.getRefundEligibility(oloOrderId = orderId, orderTotal = orderTotal)
                _orderRefundEligibility.value = UIResult.Success(response)
            }

        } catch (exception: Exception) {
            // Any exception from either API becomes this fixed message, and the exception itself
            // is not kept.
            _orderRefundEligibility.value = UIResult.Error(REFUND_ELIGIBILITY_ERROR_MESSAGE)
        }

        // Runs after both success and failure, so Loading(false) is the last value each call sets.
        _orderRefundEligibility.value = UIResult.Loading(false)
    }

    /**
     * Publishes a not-eligible success without a network call; the next getRefundEligibility call
     * replaces it.
     */
    fun setRefundDisabled() {
        _orderRefundEligibility.value = UIResult.Success(
            OrderRefundEligibilityResponse(
                refundEligibilityResult = RefundEligibilityResult(false, "Refund is disabled"),
                message = "Refund is disabled",
                errorMessage = ""
            )
        )
    }

    /**
     * Written only by submitIssue, with the response of its latest successful submission.
     */
    private var submitIssueData: Response<Unit>? = null

    /**
     * Nothing runs until the flow is collected, and each collection sends the request again on the
     * injected dispatcher through flowOn.
     */
    suspend fun submitIssue(
        orderId: String,
        submitIssueBody: SubmitIssueBody
    ): Flow<Result<Response<Unit>>> = flow {
        emit(Result.Loading(true))
        val result = try {
            val response = if (settingsRepository.isSS2PaymentRemoteConfigsEnable()) {
                // The SS2 body keeps internalReason and sends customerReason as customerMessage.
                refundApiSS2.submitIssue(
                    oloOrderId = orderId,
                    submitIssueBody = SubmitIssueBodySS2(
                        internalReason = submitIssueBody.internalReason,
                        customerMessage = submitIssueBody.customerReason,
                    )
                )
            } else {
                refundApi.submitIssue(orderId, submitIssueBody)
            }
            // An HTTP error status still ends up here as Success, because Retrofit does not throw
            // for a Response return type.
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }

        // Collectors see Loading(true), then Loading(false), then the Success or Error, so loading
        // ends just before the result arrives.
        emit(Result.Loading(false))
        if (result is Result.Success) submitIssueData = result.data
        emit(result)
    }.flowOn(dispatcher)


    private fun getRefundEligibilityBodySS2(oloOrderId: String, orderTotal: Double): RefundEligibilityBodySS2 {
         return RefundEligibilityBodySS2(
             oloOrderId = oloOrderId,
             orderTotal = orderTotal
         )
    }
}
