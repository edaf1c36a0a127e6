package com.mellatra.android.data.order

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mellatra.android.data.location.model.TimeSlot
import com.mellatra.android.data.location.model.TimeSlotBody
import com.mellatra.android.data.location.model.ss2.TimeSlotBody as SS2TimeSlotBody
import com.mellatra.android.data.menu.OrderStatusResponse
import com.mellatra.android.data.order.model.DeliveryPaymentBody
import com.mellatra.android.data.order.model.GuestDeliveryBody
import com.mellatra.android.data.order.model.ImHereOrderStatus
import com.mellatra.android.data.order.model.OrderProcessingResponse
import com.mellatra.android.data.order.model.OrderProcessingResult
import com.mellatra.android.data.order.model.SMMAPickupOrderStatusResponse
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayWithOriginatingOrder
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

@Singleton
class OrderRepository @Inject constructor(
    private val orderAPI: OrderAPI,
    private val imHereAPI: ImHereAPI,
    private val orderAPISS2: OrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository
) {

    private val _tray = MutableStateFlow<Tray>(Tray())
    private var productToQuantity = LinkedHashMap<Long, LinkedHashMap<Long, Int>>()

    private val _validateTray = MutableStateFlow<Result<Tray>>(Result.Loading(false))

    private val _trayWithOriginatingOrder = MutableStateFlow(TrayWithOriginatingOrder(Tray()))

    var currentDeliveryExpiration = 0L

    // Holds the latest order processing result.
    private val _currentOrderResult = MutableStateFlow<OrderProcessingResult?>(null)

    // Holds the delivery payment body.
    private val _currentDeliveryBody = MutableStateFlow<DeliveryPaymentBody?>(null)

    // Holds the pending order status response.
    private val _pendingOrderStatusResponse = MutableStateFlow<SMMAPickupOrderStatusResponse?>(null)

    private val _currentOrderStatusResponse = MutableStateFlow(OrderStatusResponse())

    // Holds the body of the last time slot reservation.
    private var mTimeSlotBody: TimeSlotBody? = null

    // Holds the current timeslot that we set when we reserve, in case we need to deallocate later.
    private var currentTimeSlot: TimeSlot? = null
    private var currentSS2TimeSlot: String? = null

    /**
     * On success with a body, the result is stored and returned. Any failed response with an error
     * body is parsed as the same type and marked as store closed. Null comes back only when there
     * is no body of either kind.
     */
    private fun getOrderProcessingResult(response: Response<OrderProcessingResponse>): OrderProcessingResult? {
        if (response.isSuccessful) {
            return response.body()?.let { successBody ->
                _currentOrderResult.value = successBody.orderProcessingResult

                return successBody.orderProcessingResult
            }
        } else {
            // The error body can be read only once, so it is parsed straight from this string.
            response.errorBody()?.let { errorBody ->
                return Gson().fromJson(
                    errorBody.string(),
                    OrderProcessingResponse::class.java
                ).orderProcessingResult.copy(isStoreClosed = true)
            }
        }

        return null
    }

    @Throws(HttpException::class)
    suspend fun submitGuestDeliveryOrder(basketID: String, guestDeliveryPickupBody: GuestDeliveryBody): OrderProcessingResult {
        val response = safeApiCallWithCrashlyticsAndEndpointLogging {
            orderAPI.submitGuestDeliveryOrder(basketID, guestDeliveryPickupBody)
        }

        // Null means neither body came back, so the raw response is thrown for the caller.
        val orderProcessingResult = getOrderProcessingResult(response) ?: throw HttpException(response)
        // Also stores the store-closed result built from an error body, which the success path
        // alone would miss.
        _currentOrderResult.value = orderProcessingResult
        return orderProcessingResult
    }

    suspend fun pollOrderStatus(orderId: String, executionArn: String, baskedId: String): Response<JsonObject> {
        // The flag picks the API per call. The SS2 path ignores executionArn and the other path
        // ignores the basket id.
        return if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            orderAPISS2.getOrderStatus(orderId, baskedId)
        } else {
            orderAPI.getOrderStatus(orderId, executionArn)
        }
    }

    fun setPaymentBody(deliveryPaymentBody: DeliveryPaymentBody) {
        _currentDeliveryBody.value = deliveryPaymentBody
    }

    fun clearOriginatingOrder() {
        _trayWithOriginatingOrder.value = TrayWithOriginatingOrder(Tray())
    }

    fun clearTray() {
        clearOriginatingOrder()
        _tray.value = Tray()
        FirebaseCrashlyticsUtils.setTrayCustomKeys(_tray.value)
        productToQuantity.clear()
    }

    // Sets the state flow that holds the pending order status response.
    fun setPendingOrderStatus(smmaOrderStatusResponse: SMMAPickupOrderStatusResponse) {
        _pendingOrderStatusResponse.value = smmaOrderStatusResponse
    }

    // Resets the state flow that holds the order status response.
    fun clearCurrentOrderStatus() {
        _currentOrderStatusResponse.value = OrderStatusResponse()
    }

    // Sets the state flow that holds the order status response.
    fun setCurrentOrderStatus(orderStatusResponse: OrderStatusResponse) {
        _currentOrderStatusResponse.value = orderStatusResponse
    }

    suspend fun reserveTimeSlot(timeSlotBody: TimeSlotBody) {
        // Saved before the request, even if it throws, because the SS2 release needs its
        // locationId.
        mTimeSlotBody = timeSlotBody
        if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            val responseTimeSlot = orderAPISS2.reserveTimeSlotSS2(
                timeSlotBody.locationId,
                SS2TimeSlotBody(timeSlotBody.startDate)
            )

            currentSS2TimeSlot = responseTimeSlot.data.startTime
        } else {
            val responseTimeSlot = orderAPI.reserveTimeSlot(timeSlotBody)
            currentTimeSlot = responseTimeSlot.timeSlot
        }
    }

    suspend fun releaseTimeSlot() {
        if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            // The SS2 release needs both the reserved start time and the saved body. Without the
            // body, the slot is cleared and no request is sent.
            currentSS2TimeSlot?.let { currentSlot ->
                mTimeSlotBody?.let {
                    orderAPISS2.releaseTimeSlotSS2(it.locationId, SS2TimeSlotBody(currentSlot))
                }
                // Cleared only after the release returns, so a thrown release leaves the slot for
                // a retry.
                currentSS2TimeSlot = null
            }
        } else {
            currentTimeSlot?.let { slot ->
                orderAPI.releaseTimeSlot(TimeSlotBody(slot.locationId, slot.julianTime, slot.startDate))
                currentTimeSlot = null
            }
        }
    }

    /**
     * Forgets only the slot of the mode now enabled, and sends no release request.
     */
    fun resetCurrentTimeSlot() {
        if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            currentSS2TimeSlot = null
        } else {
            currentTimeSlot = null
        }
    }

    fun resetTrayValidation() {
        _validateTray.value = Result.Loading(false)
    }
    /**
     * Release runs first. If it throws, no new slot is reserved and the old one is kept.
     */
    suspend fun changeTimeSlot(timeSlotBody: TimeSlotBody) {
        releaseTimeSlot()
        reserveTimeSlot(timeSlotBody)
    }

    suspend fun notifyHere(orderId:String): Response<JSONObject> {
        return imHereAPI.updateStatus(orderId,ImHereOrderStatus())
    }

}
