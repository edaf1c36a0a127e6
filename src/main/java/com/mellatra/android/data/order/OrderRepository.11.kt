package com.mellatra.android.data.order

import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.location.DeliveryAPI
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.menu_ss2.mapToSS1OrderDetailsResponse
import com.mellatra.android.data.order.model.DeliveryOrderCancelBody
import com.mellatra.android.data.order.model.DeliveryOrderCancelResponse
import com.mellatra.android.data.order.model_ss2.mapSS2DeliveryCancelToOloOrder
import com.mellatra.android.data.order.model_ss2.mapSS2PickupCancelToOloOrder
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * As a singleton, the utensils flags persist across screens for the whole process and must be
 * cleared between checkout sessions.
 */
@Singleton   
class OrderRepository @Inject constructor(

    private val oloOrderApi: OloOrderApi,
    private val orderAPI: OrderAPI,
    private val deliveryAPI: DeliveryAPI,
    private val orderAPISS2: OrderApiSS2,
    private val oloOrderApiSS2: OloOrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository
) {
   
    // Flag to track if utensils opt-in was tracked in current checkout session
    private var utensilsOptInTracked: Boolean = false

    private val _utensilsOptInChecked = MutableStateFlow(false)

    /**
     * The flag is read on every call. The legacy path cancels by providerOrderId and the SS2 path
     * by orderId, so callers must pass both ids.
     */
    suspend fun cancelPickupOrder(providerOrderId: String, orderId: String): OloOrder {

        if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            return oloOrderApi.cancelOrder(providerOrderId)
        } else {

            // The SS2 result is mapped back to OloOrder, so callers get the same type from either
            // backend.
            return safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.cancelOrder(orderId)
            }.mapSS2PickupCancelToOloOrder(orderId)

        }
    }

    // Returns null when the order has no delivery details
    suspend fun cancelDeliveryOrderFromDetails(orderDetailsResult: OrderDetailsResult): DeliveryOrderCancelResponse? {
        // A missing delivery returns null before any request, even on the SS2 path, which only
        // needs the order id.
        val delivery = orderDetailsResult.delivery ?: return null

        return if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.cancelOrder(orderDetailsResult.id)
            }.mapSS2DeliveryCancelToOloOrder(orderDetailsResult.id)
        } else {
            deliveryAPI.cancelDeliveryOrder(
                DeliveryOrderCancelBody("cancel"), delivery.orderNum, orderDetailsResult.providerOrderId
            )
        }
    }

    suspend fun getOrderStatusResponse(orderId: String): OrderDetailsResponse {
        return if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            orderAPI.getOrderStatusResponse(orderId)
        } else {
            // The SS2 response is mapped to the SS1 shape, so callers handle only one response
            // type.
            orderAPISS2.getOrderStatusResponse(orderId).mapToSS1OrderDetailsResponse()
        }
    }

    fun isUtensilsOptInTracked(): Boolean = utensilsOptInTracked

    fun setUtensilsOptInTracked() {
        utensilsOptInTracked = true
    }

    fun clearUtensilsOptInTracked() {
        utensilsOptInTracked = false
    }

    fun setUtensilsOptInChecked(checked: Boolean) {
        _utensilsOptInChecked.value = checked
    }

    fun clearUtensilsOptInChecked() {
        _utensilsOptInChecked.value = false
    }

}
