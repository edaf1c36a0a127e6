package com.mellatra.android.data.order

import com.mellatra.android.data.order.model.GuestPickupBody
import com.mellatra.android.data.order.model.OrderDeliveryBody
import com.mellatra.android.data.order.model.OrderProcessingResponse
import com.mellatra.android.data.order.model.OrderProcessingResult
import com.mellatra.android.data.order.model_ss2.OrderSubmissionRequestBody
import com.mellatra.android.data.order.model_ss2.mapSS2toOrderData
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.Utils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

@Singleton
class OrderRepository @Inject constructor(
    private val orderAPI: OrderAPI,
    private val orderAPISS2: OrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository,
 ) {

    /**
     * Holds the last order result from either submit method and starts as null.
     */
    private val _currentOrderResult = MutableStateFlow<OrderProcessingResult?>(null)

    // Submits through the SS2 API when it is enabled and request data is given,
    // resubmitting if the previous order failed; otherwise uses the legacy order API.
    @Throws(HttpException::class)
    suspend fun submitAuthenticatedDeliveryOrder(
        basketID: String,
        orderDeliveryBody: OrderDeliveryBody,
        orderSubmissionRequestData: OrderSubmissionRequestBody?,
    ): OrderProcessingResult {

        var response: retrofit2.Response<OrderProcessingResponse>? = null

        if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable && orderSubmissionRequestData != null) {

            val cloneId = AuthPreferenceUtils.getCloneID()
            // A stored clone ID takes priority as the basket's cloneId; when none is stored, the
            // basket ID itself is sent as cloneId.
            val finalOrderSubmissionRequestData = if (!cloneId.isNullOrEmpty()) {
                // If order or basket is null, the copy leaves it null and no cloneId is set.
                orderSubmissionRequestData.copy(
                    order = orderSubmissionRequestData.order?.copy(
                        basket = orderSubmissionRequestData.order.basket?.copy(
                            cloneId = AuthPreferenceUtils.getCloneID() ?: ""
                        )
                    )
                )

            } else {
                orderSubmissionRequestData.copy(
                    order = orderSubmissionRequestData.order?.copy(
                        basket = orderSubmissionRequestData.order.basket?.copy(
                            cloneId = basketID
                        )
                    )
                )
            }

            // Compares the stored failed order ID with the current clone ID to choose resubmitting
            // over a fresh submission.
            val responseSs2 = if (Utils.isOrderFailed(AuthPreferenceUtils.getFailedOrderID(), AuthPreferenceUtils.getCloneID())) {
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    orderAPISS2.orderResubmission(
                        basketID = basketID,
                        orderSubmissionRequestBody = finalOrderSubmissionRequestData
                    )
                }
            } else {
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    orderAPISS2.orderSubmission(orderSubmissionRequestBody = finalOrderSubmissionRequestData)
                }
            }

            // Maps the SS2 body into the legacy response type so both paths share the same result
            // handling below; a missing body or data leaves response null.
            response = responseSs2.body()?.data?.mapSS2toOrderData()

        } else {
           response = safeApiCallWithCrashlyticsAndEndpointLogging {
                orderAPI.submitAuthenticatedDeliveryOrder(
                    basketID,
                    orderDeliveryBody
                )
            }
        }

        return (response?.getOrderProcessingResult() ?: throw HttpException(
            response
        )).also {
            // Only a successfully parsed result is published; the flow keeps the previous value
            // when this throws.
            _currentOrderResult.value = it
        }

    }

    @Throws(HttpException::class)
    suspend fun submitGuestPickupOrder(
        basketID: String,
        guestOrderPickupBody: GuestPickupBody
    ): OrderProcessingResult {

        // Guest pickup always uses the legacy order API, whatever the SS2 setting is.
        val response = safeApiCallWithCrashlyticsAndEndpointLogging {
            orderAPI.submitGuestPickupOrder(basketID, guestOrderPickupBody)
        }

        return (response.getOrderProcessingResult() ?: throw HttpException(
            response
        )).also {
            _currentOrderResult.value = it
        }
    }

}
