package com.mellatra.android.data.order

import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.location.DeliveryAPI
import com.mellatra.android.data.location.model.TimeSlot
import com.mellatra.android.data.location.model.TimeSlotBody
import com.mellatra.android.data.menu.OrderStatusResponse
import com.mellatra.android.data.order.model.DeliveryPaymentBody
import com.mellatra.android.data.order.model.OrderProcessingResult
import com.mellatra.android.data.order.model.SMMAPickupOrderStatusResponse
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayBody
import com.mellatra.android.data.order.model.TrayWithOriginatingOrder
import com.mellatra.android.data.order.model_ss2.CreateBasketHandoffModeDetails
import com.mellatra.android.data.order.model_ss2.CreateBasketLocationDetails
import com.mellatra.android.data.order.model_ss2.CreateBasketOrder
import com.mellatra.android.data.order.model_ss2.CreateBasketRequestBody
import com.mellatra.android.data.order.model_ss2.ProviderDetails
import com.mellatra.android.data.order.model_ss2.mapSS2BasketDataToTray
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import com.mellatra.android.presentation.location.DisplayRegionOrLocation
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.Utils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Order repository: exposes the tray, tip, delivery and order status state,
 * and creates trays through the order APIs.
 */
@Singleton
class OrderRepository @Inject constructor(
    private val oloOrderApi: OloOrderApi,
    private val orderAPI: OrderAPI,
    private val imHereAPI: ImHereAPI,
    private val deliveryAPI: DeliveryAPI,
    private val orderAPISS2: OrderApiSS2,
    private val oloOrderApiSS2: OloOrderApiSS2,
    private val globalSettingsRepository: GlobalSettingsRepository,
) {


    private val _utensilsOptInChecked = MutableStateFlow(false)
    val utensilsOptInChecked: StateFlow<Boolean> get() = _utensilsOptInChecked

    /**
     * Cleared whenever a new tray is created.
     */
    private var utensilsOptInTracked = false

    var currentSS2TimeSlot: String? = null

    private val _trayTipSet = MutableStateFlow("-1")
    val trayTipSet: StateFlow<String> get() = _trayTipSet

    private val _selectedTip = MutableStateFlow(-1)
    val selectedTip: StateFlow<Int> = _selectedTip

    private val _selectedTipText = MutableStateFlow("")
    val selectedTipText: StateFlow<String> = _selectedTipText

    private val _addedTip = MutableStateFlow(0.0)
    val addedTip: StateFlow<Double> = _addedTip

    private var currentTimeSlot: TimeSlot? = null

    private var mTimeSlotBody: TimeSlotBody? = null

    private val _tray = MutableStateFlow(Tray())
    /**
     * Maps a product id to an inner map of Long keys to counts. LinkedHashMap keeps insertion
     * order for iteration.
     */
    private var productToQuantity: LinkedHashMap<Long, LinkedHashMap<Long, Int>> = LinkedHashMap()

    private val _validateTray = MutableStateFlow<Result<Tray>>(Result.Loading(false))

    val validateTray: StateFlow<Result<Tray>>
        get() = _validateTray

    val tray: StateFlow<Tray>
        get() = _tray

    private val _trayDeliveryAddress = MutableStateFlow("")
    val trayDeliveryAddress: StateFlow<String> = _trayDeliveryAddress

    private val _trayFullAdressDeliveryAddress = MutableStateFlow<DisplayRegionOrLocation>(
        DisplayRegionOrLocation()
    )
    val fullTrayDeliveryAddress: StateFlow<DisplayRegionOrLocation> =
        _trayFullAdressDeliveryAddress


    private val _trayWithOriginatingOrder =
        MutableStateFlow<TrayWithOriginatingOrder>(
            TrayWithOriginatingOrder(
                tray = Tray()
            )
        )

    val trayWithOriginatingOrder: StateFlow<TrayWithOriginatingOrder> =
        _trayWithOriginatingOrder


    private var currentDeliveryExpiration: Long = 0

    private val _currentOrderResult = MutableStateFlow(
        OrderProcessingResult(orderId = "", orderStatus = "")
    )

    private val _currentDeliveryBody = MutableStateFlow(DeliveryPaymentBody())
    val currentDeliveryBody: StateFlow<DeliveryPaymentBody> = _currentDeliveryBody

     private val _tippingFailed = MutableStateFlow(false)
     val tippingFailed : StateFlow<Boolean> = _tippingFailed

    private val _deliveryFeeLines = MutableStateFlow<List<DeliveryFeeLine>>(emptyList())
    val deliveryFeeLines: StateFlow<List<DeliveryFeeLine>> = _deliveryFeeLines

    /**
     * Replaces the whole list; collectors see the new list as one update.
     */
    fun setDeliveryFeeLines(deliveryFeeLines: List<DeliveryFeeLine>) {
        _deliveryFeeLines.value = deliveryFeeLines
    }

    fun clearDeliveryFeeLines() {
        _deliveryFeeLines.value = emptyList()
    }

    private val _pendingOrderStatusResponse: MutableStateFlow<SMMAPickupOrderStatusResponse> =
        MutableStateFlow(
            SMMAPickupOrderStatusResponse(
                isVendorReachable = false,
                pendingOrder = OloOrder()
            )
        )
    val pendingOrderStatusResponse: StateFlow<SMMAPickupOrderStatusResponse> =
        _pendingOrderStatusResponse

    private val _currentOrderStatusResponse: MutableStateFlow<OrderStatusResponse> =
        MutableStateFlow(OrderStatusResponse())
    val currentOrderStatusResponse: StateFlow<OrderStatusResponse> =
        _currentOrderStatusResponse

    /**
     * Starts a fresh tray for the vendor and resets all per-tray state, so nothing from the
     * previous tray carries over. The returned value is the tray published to the tray flow by
     * this call.
     */
    suspend fun createTray(vendorId: Int, oloToken: String?, mode: String?): Tray {
        // Failed order identifiers are reset only when SS2 ordering is enabled.
        if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) Utils.resetFailedOrderIdentifiers()
        clearOriginatingOrder()
        val body = TrayBody(locationId = vendorId)
        // A null or empty token leaves authToken unset rather than sending an empty value.
        if (!oloToken.isNullOrEmpty()) body.authToken = oloToken
        val tray: Tray
        if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val ss2Response = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.createTray(
                    buildCreateBasketRequestBody(
                        vendorId, oloToken, mode
                    )
                )
            }
            // The SS2 response is mapped into the same Tray model as the non-SS2 path, so
            // everything after this point works the same for both APIs.
            tray = mapSS2BasketDataToTray(ss2Response.data)
        } else {
            tray = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.createTray(body)
            }
        }
        // The new tray is published before tracking, fee lines, utensil tracking and quantities
        // are cleared.
        _tray.value = tray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(tray)

        TraySupport.clearTrayTracking()
        clearDeliveryFeeLines()
        clearUtensilsOptInTracked()
        // Quantities are keyed to the old tray's contents, so they are emptied along with it.
        productToQuantity.clear()
        return this.tray.value
    }

    /**
     * Token handling matches the non-SS2 body: a null or empty token gives null providerDetails,
     * so the basket is created without provider details.
     */
    private fun buildCreateBasketRequestBody(
        locationId: Int?, oloToken: String?, mode: String?,
    ) =
        CreateBasketRequestBody(
            order = CreateBasketOrder(
                locationDetails = CreateBasketLocationDetails(locationId = locationId),
                handoffModeDetails = CreateBasketHandoffModeDetails(modeValue = mode)
            ),
            providerDetails = oloToken
                ?.takeIf { it.isNotEmpty() }
                ?.let { ProviderDetails(it) }
        )

}
