/*
 * Keeps the app's in-progress order in memory as StateFlows (the current tray, its tip selection,
 * delivery address and fee lines, validation state, the last submission result and order status)
 * and sends every basket and order call to one of two API families, chosen per call by a
 * remote-config check on GlobalSettingsRepository. Most tray operations follow the same path: pick
 * the branch, call the API, map an SS2 response onto the current tray where the mapper takes one,
 * publish the result to _tray and record Crashlytics keys. Product changes also rebuild the
 * per-product quantity map and reset the tip. Time slots use a separate location flag and keep the
 * held slot in fields, so releaseTimeSlot has to run before another reservation. Because the class
 * is a Singleton, every caller shares this state until one of the clear or reset methods runs.
 */
package com.mellatra.android.data.order

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.location.DeliveryAPI
import com.mellatra.android.data.location.model.TimeSlot
import com.mellatra.android.data.location.model.TimeSlotBody
import com.mellatra.android.data.location.model.ss2.TimeSlotBody as SS2TimeSlotBody
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.OrderStatusResponse
import com.mellatra.android.data.menu.menu_ss2.mapToSS1OrderDetailsResponse
import com.mellatra.android.data.order.model.CouponBody
import com.mellatra.android.data.order.model.CustomFieldBody
import com.mellatra.android.data.order.model.DeliveryAddressBody
import com.mellatra.android.data.order.model.DeliveryModeBody
import com.mellatra.android.data.order.model.DeliveryOrderCancelBody
import com.mellatra.android.data.order.model.DeliveryOrderCancelResponse
import com.mellatra.android.data.order.model.DeliveryPaymentBody
import com.mellatra.android.data.order.model.GuestDeliveryBody
import com.mellatra.android.data.order.model.GuestPickupBody
import com.mellatra.android.data.order.model.ImHereOrderStatus
import com.mellatra.android.data.order.model.OrderDeliveryBody
import com.mellatra.android.data.order.model.OrderPickupBody
import com.mellatra.android.data.order.model.OrderProcessingResponse
import com.mellatra.android.data.order.model.OrderProcessingResult
import com.mellatra.android.data.order.model.ProductBody
import com.mellatra.android.data.order.model.SMMAPickupOrderStatusResponse
import com.mellatra.android.data.order.model.TipBody
import com.mellatra.android.data.order.model.TransferredTray
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayBody
import com.mellatra.android.data.order.model.TrayOrderBody
import com.mellatra.android.data.order.model.TrayTimeWantedBody
import com.mellatra.android.data.order.model.TrayTransferBody
import com.mellatra.android.data.order.model.TrayWithOriginatingOrder
import com.mellatra.android.data.order.model_ss2.AddCouponBasket
import com.mellatra.android.data.order.model_ss2.AddCouponOrder
import com.mellatra.android.data.order.model_ss2.AddCouponPricingDetails
import com.mellatra.android.data.order.model_ss2.AddCouponRequestBody
import com.mellatra.android.data.order.model_ss2.AddProductBasket
import com.mellatra.android.data.order.model_ss2.AddProductOrder
import com.mellatra.android.data.order.model_ss2.AddProductRequestBody
import com.mellatra.android.data.order.model_ss2.AddProductSelectedOptions
import com.mellatra.android.data.order.model_ss2.AddProductsBody
import com.mellatra.android.data.order.model_ss2.CreateBasketHandoffModeDetails
import com.mellatra.android.data.order.model_ss2.CreateBasketLocationDetails
import com.mellatra.android.data.order.model_ss2.CreateBasketOrder
import com.mellatra.android.data.order.model_ss2.CreateBasketRequestBody
import com.mellatra.android.data.order.model_ss2.DeliveryAddressHandoffModeDetails
import com.mellatra.android.data.order.model_ss2.DeliveryAddressOrder
import com.mellatra.android.data.order.model_ss2.DeliveryDetails
import com.mellatra.android.data.order.model_ss2.DeliveryModeHandoffModeDetails
import com.mellatra.android.data.order.model_ss2.DeliveryModeOrder
import com.mellatra.android.data.order.model_ss2.OrderBasket
import com.mellatra.android.data.order.model_ss2.OrderDetails
import com.mellatra.android.data.order.model_ss2.OrderSubmissionRequestBody
import com.mellatra.android.data.order.model_ss2.ProviderDetails
import com.mellatra.android.data.order.model_ss2.RemoveCouponBasket
import com.mellatra.android.data.order.model_ss2.RemoveCouponOrder
import com.mellatra.android.data.order.model_ss2.RemoveCouponRequestBody
import com.mellatra.android.data.order.model_ss2.ReorderRequestBody
import com.mellatra.android.data.order.model_ss2.SetDeliveryAddressRequestBody
import com.mellatra.android.data.order.model_ss2.SetDeliveryModeRequestBody
import com.mellatra.android.data.order.model_ss2.TimeModeBasket
import com.mellatra.android.data.order.model_ss2.TimeModeOrder
import com.mellatra.android.data.order.model_ss2.TimeModeRequestBody
import com.mellatra.android.data.order.model_ss2.TipBasket
import com.mellatra.android.data.order.model_ss2.TipDetails
import com.mellatra.android.data.order.model_ss2.TipOrder
import com.mellatra.android.data.order.model_ss2.TipRequestBody
import com.mellatra.android.data.order.model_ss2.ValidateBasket
import com.mellatra.android.data.order.model_ss2.ValidateBasketOrder
import com.mellatra.android.data.order.model_ss2.ValidateBasketRequestBody
import com.mellatra.android.data.order.model_ss2.mapSS2AddCouponDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2AddProductDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2BasketDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2DeliveryCancelToOloOrder
import com.mellatra.android.data.order.model_ss2.mapSS2PickupCancelToOloOrder
import com.mellatra.android.data.order.model_ss2.mapSS2TimeModeDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2TipDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2ValidateBasketDataToTray
import com.mellatra.android.data.order.model_ss2.mapSS2toOrderData
import com.mellatra.android.data.order.model_ss2.mapToDeliveryAddress
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import com.mellatra.android.presentation.location.DisplayRegionOrLocation
import com.mellatra.android.util.AuthPreferenceUtils
import com.mellatra.android.util.Constants
import com.mellatra.android.util.FirebaseCrashlyticsUtils
import com.mellatra.android.util.Utils
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.LinkedHashMap
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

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


    /**
     * Whether the utensils opt-in box is checked. It starts false and changes only through
     * setUtensilsOptInChecked and clearUtensilsOptInChecked; creating or reordering a tray does
     * not reset it.
     */
    private val _utensilsOptInChecked = MutableStateFlow(false)
    val utensilsOptInChecked: StateFlow<Boolean> get() = _utensilsOptInChecked

    /**
     * Plain flag, not observable. setUtensilsOptInTracked raises it, and createTray and
     * createTrayFromOrder lower it through clearUtensilsOptInTracked, so it covers one basket at a
     * time.
     */
    private var utensilsOptInTracked = false

    /**
     * Start time of the slot held through the SS2 location API. A non-null value means
     * releaseTimeSlot has a slot to release; resetCurrentTimeSlot forgets it without any API call.
     */
    var currentSS2TimeSlot: String? = null

    /**
     * Holds a basket ID string; "-1" is the starting value and the one resetTip writes back, so it
     * marks that no tip has been set.
     */
    private val _trayTipSet = MutableStateFlow("-1")
    val trayTipSet: StateFlow<String> get() = _trayTipSet

    /**
     * Index of the chosen tip option. -1 means nothing is chosen, and clearSelectedPickupTip
     * restores that value together with the text and amount.
     */
    private val _selectedTip = MutableStateFlow(-1)
    val selectedTip: StateFlow<Int> = _selectedTip

    private val _selectedTipText = MutableStateFlow("")
    val selectedTipText: StateFlow<String> = _selectedTipText

    /**
     * Amount last passed to setTipAmount. It is written before the API call, so after a failed
     * call it still holds the amount that failed.
     */
    private val _addedTip = MutableStateFlow(0.0)
    val addedTip: StateFlow<Double> = _addedTip

    /**
     * Slot returned by the legacy reserve call; releaseTimeSlot rebuilds its release body from
     * this slot's locationId, julianTime and startDate.
     */
    private var currentTimeSlot: TimeSlot? = null

    /**
     * Body from the last reserveTimeSlot call. The SS2 release path reads its locationId because
     * only the start time is kept from the SS2 response.
     */
    private var mTimeSlotBody: TimeSlotBody? = null

    /**
     * Current basket. Each tray-changing call replaces the whole value instead of editing it, so
     * collectors of tray see every replacement.
     */
    private val _tray = MutableStateFlow(Tray())
    private var productToQuantity: LinkedHashMap<Long, LinkedHashMap<Long, Int>> = LinkedHashMap()

    /**
     * Validation state. Loading(false) is idle; validateTray moves it through Loading(true) and
     * Loading(false), then to Success or Error, and resetTrayValidation returns it to idle.
     */
    private val _validateTray = MutableStateFlow<Result<Tray>>(Result.Loading(false))

    val validateTray: StateFlow<Result<Tray>>
        get() = _validateTray

    val tray: StateFlow<Tray>
        get() = _tray

    private val _trayDeliveryAddress = MutableStateFlow("")
    val trayDeliveryAddress: StateFlow<String> = _trayDeliveryAddress

    /**
     * Full address object for the delivery tray, kept beside the plain string in
     * _trayDeliveryAddress; clearFullAddressDeliveryAddress puts back an empty
     * DisplayRegionOrLocation.
     */
    private val _trayFullAdressDeliveryAddress = MutableStateFlow<DisplayRegionOrLocation>(
        DisplayRegionOrLocation()
    )
    val fullTrayDeliveryAddress: StateFlow<DisplayRegionOrLocation> =
        _trayFullAdressDeliveryAddress


    /**
     * Tray paired with the past order it was rebuilt from. Only createTrayFromOrder sets a real
     * pair; clearOriginatingOrder, createTray and clearTray reset it to an empty Tray with no
     * order.
     */
    private val _trayWithOriginatingOrder =
        MutableStateFlow<TrayWithOriginatingOrder>(
            TrayWithOriginatingOrder(
                tray = Tray()
            )
        )

    val trayWithOriginatingOrder: StateFlow<TrayWithOriginatingOrder> =
        _trayWithOriginatingOrder


    var currentDeliveryExpiration: Long = 0

    /**
     * Result of the latest submission, starting with an empty orderId. Each submit method writes
     * it after a result is read, and getOrderProcessingResult also writes it for a successful
     * body.
     */
    private val _currentOrderResult = MutableStateFlow(
        OrderProcessingResult(orderId = "")
    )

    /**
     * Payment details for a delivery order; setPaymentBody replaces them, and until then they hold
     * DeliveryPaymentBody defaults.
     */
    private val _currentDeliveryBody = MutableStateFlow(DeliveryPaymentBody())
    val currentDeliveryBody: StateFlow<DeliveryPaymentBody> = _currentDeliveryBody

     /**
      * Outcome of the latest setTipAmount call: true after the call threw and false after it
      * returned.
      */
     private val _tippingFailed = MutableStateFlow(false)
     val tippingFailed : StateFlow<Boolean> = _tippingFailed

    /**
     * Fee lines shown at checkout. They are cleared whenever createTray or createTrayFromOrder
     * produces a new basket, so lines from an earlier basket do not carry over.
     */
    private val _deliveryFeeLines = MutableStateFlow<List<DeliveryFeeLine>>(emptyList())
    val deliveryFeeLines: StateFlow<List<DeliveryFeeLine>> = _deliveryFeeLines

    fun setDeliveryFeeLines(deliveryFeeLines: List<DeliveryFeeLine>) {
        _deliveryFeeLines.value = deliveryFeeLines
    }

    fun clearDeliveryFeeLines() {
        _deliveryFeeLines.value = emptyList()
    }

    /**
     * Pending pickup status, starting as an unsuccessful response that holds an empty OloOrder; it
     * is replaced only through setPendingOrderStatus.
     */
    private val _pendingOrderStatusResponse: MutableStateFlow<SMMAPickupOrderStatusResponse> =
        MutableStateFlow(
            SMMAPickupOrderStatusResponse(
                success = false,
                smmaOrderStatus = OloOrder()
            )
        )
    val pendingOrderStatusResponse: StateFlow<SMMAPickupOrderStatusResponse> =
        _pendingOrderStatusResponse

    private val _currentOrderStatusResponse: MutableStateFlow<OrderStatusResponse> =
        MutableStateFlow(OrderStatusResponse())
    val currentOrderStatusResponse: StateFlow<OrderStatusResponse> =
        _currentOrderStatusResponse

    /**
     * Starts a new basket for a vendor. The originating order is dropped before any call. The
     * legacy branch sends a TrayBody, while the SS2 branch builds its own request from vendorId,
     * token and mode, so mode reaches only SS2. After the new tray is published, tracking, fee
     * lines, the utensils-tracked flag and the quantity map are cleared. If the API call throws,
     * none of those resets run, but the originating order has already been cleared.
     */
    suspend fun createTray(vendorId: Int, oloToken: String?, mode: String?): Tray {
        if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) Utils.resetFailedOrderIdentifiers()
        clearOriginatingOrder()
        val body = TrayBody(vendorId = vendorId)
        // Only a non-null, non-empty token is copied, so an empty string leaves authToken at the
        // TrayBody default.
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
            // Mapped without the current tray, unlike most SS2 responses here, so nothing from the
            // previous basket is merged into the new one.
            tray = ss2Response.data.mapSS2BasketDataToTray()
        } else {
            tray = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.createTray(body)
            }
        }
        _tray.value = tray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(tray)

        TraySupport.clearTrayTracking()
        clearDeliveryFeeLines()
        clearUtensilsOptInTracked()
        // The map is cleared rather than rebuilt from the returned tray, so getQuantityInTray
        // returns 0 for every product until a product call rebuilds it.
        productToQuantity.clear()
        return this.tray.value
    }

    /**
     * Builds the SS2 create request. Provider details are added only for a non-empty token: a null
     * or "" token gives null providerDetails, while "abc" gives ProviderDetails("abc").
     */
    private fun buildCreateBasketRequestBody(
        locationId: Int?, oloToken: String?, mode: String?,
    ) =
        CreateBasketRequestBody(
            order = CreateBasketOrder(
                locationDetails = CreateBasketLocationDetails(vendorId = locationId),
                handoffModeDetails = CreateBasketHandoffModeDetails(mode = mode)
            ),
            providerDetails = oloToken
                ?.takeIf { it.isNotEmpty() }
                ?.let { ProviderDetails(it) }
        )


    /**
     * Always uses the legacy transfer endpoint, whatever the SS2 flag says. It publishes the inner
     * tray and rebuilds the quantity map, but unlike product changes it leaves the tip and the
     * tracking as they are.
     */
    suspend fun transferTray(trayId: String, trayTransferBody: TrayTransferBody) : Tray {
        val tray: TransferredTray = safeApiCallWithCrashlyticsAndEndpointLogging {
            oloOrderApi.transferTray(trayId, trayTransferBody)
        }
        _tray.value = tray.tray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(tray.tray)
        buildProductToQuantityMap(tray.tray)
        return this.tray.value
    }


    /**
     * Rebuilds a basket from a past order. Every exception, whether from the API, the mapper or
     * the later resetTip, is printed and not rethrown, so callers cannot tell that it failed. A
     * failure before the assignment leaves _tray and the originating order unchanged; a failure
     * inside resetTip leaves the new tray already published.
     */
    suspend fun createTrayFromOrder(basketOrderBody: TrayOrderBody, oloAuthToken: String?, order : OrderDetailsResult) {
        try {
            // Reorder through the SS2 API when its remote config is enabled, otherwise through the Olo API.
            val newTray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                // The SS2 request carries only the basket id and the ignore-unavailable flag;
                // oloAuthToken is used only by the legacy call.
                val data =
                    ReorderRequestBody(
                        order = OrderDetails(
                            basket = OrderBasket(
                                id = basketOrderBody.id
                            )
                        ),
                        ignoreUnavailableProducts = basketOrderBody.ignoreUnavailableProduct
                    )
                val response = safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApiSS2.reOrder(orderRequestBody = data) }
                response.data.mapSS2AddProductDataToTray(value = _tray.value, isOrder = true)
            } else {
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApi.createTrayFromOrder(authToken = oloAuthToken, trayBody = basketOrderBody)
                }
            }
            _tray.value = newTray
            FirebaseCrashlyticsUtils.setTrayCustomKeys(newTray)
            _trayWithOriginatingOrder.value = TrayWithOriginatingOrder(newTray, order)
            // Reads tray.value, which already holds newTray after the assignment above.
            TraySupport.trackReorder(tray = tray.value, source = TrayActionSource.REORDER)
            clearDeliveryFeeLines()
            clearUtensilsOptInTracked()
            buildProductToQuantityMap(newTray)
            // Runs last because it can make its own tip API call against the basket that was just
            // published.
            resetTip()
        }
        catch(e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Clears any tip on the current basket and the local tip selection. The zero-tip API call runs
     * only when the tray's tip is not exactly 0.0; for example, a tip of 2.5 sends
     * setTipAmount(0.0, id). setTipAmount rethrows on failure, so the two local clears below are
     * then skipped.
     */
    suspend fun resetTip() {
        if(_tray.value.tip != 0.0) {
            setTipAmount(amount = 0.0, basketID = _tray.value.id)
        }
        clearSelectedPickupTip()
        setTrayTipSet(basketId = "-1")
    }

    /**
     * Sets a pickup time for the tray, updates its state, and returns the updated tray object.
     *
     * @param basketTimeWantedBody The body containing the desired pickup time.
     * @param basketID The ID of the basket to which the pickup time should be set.
     * @return The updated Tray object with the pickup time set.
     */
    suspend fun setPickupTime(basketTimeWantedBody: TrayTimeWantedBody, basketID: String): Tray {
        // SS2 turns the time-wanted fields into a formatted scheduled time sent with
        // TIME_MODE_SCHEDULED; the legacy API takes the body as it is, with the basket ID in the
        // path.
        val updatedTray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val apiResponse = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.createTrayFromTimeWanted(
                    trayBody = getTimeModeRequestData(basketID, basketTimeWantedBody, Constants.TIME_MODE_SCHEDULED)
                )
            }
            apiResponse.data.mapSS2TimeModeDataToTray(
                value = _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.createTrayFromTimeWanted(oloTrayID = basketID, trayBody = basketTimeWantedBody)
            }
        }
        _tray.value = updatedTray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(updatedTray)
        return updatedTray
    }

    /**
     * Builds the SS2 time-mode request. With a body, its year, month, day, hour and minute become
     * a LocalDateTime with zero seconds, formatted with Constants.SS_DATE_FORMAT. Without a body,
     * scheduledTime is left out, as the ASAP path needs. LocalDateTime.of throws DateTimeException
     * for out-of-range fields such as month 13.
     */
    internal fun getTimeModeRequestData(
        basketID:String,
        basketTimeWantedBody:TrayTimeWantedBody? = null,
        timeMode:String
    ):TimeModeRequestBody{
        return if(basketTimeWantedBody!=null){
            val formatter = DateTimeFormatter.ofPattern(Constants.SS_DATE_FORMAT)
            val scheduledTime = LocalDateTime.of(
                basketTimeWantedBody.year,
                basketTimeWantedBody.month,
                basketTimeWantedBody.day,
                basketTimeWantedBody.hour,
                basketTimeWantedBody.minute)
                .format(formatter).toString()
            TimeModeRequestBody(
                order = TimeModeOrder(
                    scheduledTime = scheduledTime,
                    timemode = timeMode,
                    basket = TimeModeBasket(
                        basketId = basketID,
                    )
                )
            )
        }else{
            TimeModeRequestBody(
                order = TimeModeOrder(
                    timemode = timeMode,
                    basket = TimeModeBasket(
                        basketId = basketID,
                    )
                )
            )
        }
    }

    /**
     * Reverts a tray to the ASAP state, updating
     * the tray state, and returning the updated tray object.
     *
     * @param basketID The ID of the basket to revert.
     * @return The updated Tray object set to ASAP.
     */
    suspend fun revertTrayBackToASAP(basketID: String):Tray{
        // On SS2, ASAP goes through the same time-wanted endpoint as setPickupTime, with
        // TIME_MODE_ASAP and no scheduled time; the legacy API has its own revert endpoint.
        val updatedTray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val apiResponse = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.createTrayFromTimeWanted(
                    trayBody = getTimeModeRequestData(basketID = basketID,timeMode = Constants.TIME_MODE_ASAP),
                )
            }
            apiResponse.data.mapSS2TimeModeDataToTray(
                value = _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.revertTrayBackToASAP(oloTrayID = basketID)
            }
        }

        _tray.value = updatedTray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(updatedTray)
        return updatedTray
    }

    /**
     * Refreshes the stored basket from the server. Unlike the other calls, the flag check and the
     * SS2 mapping run inside the safe-call wrapper. Because timeMode is changed on the returned
     * object before publishing, collectors never see the server's value when a previous mode was
     * given.
     */
    suspend fun getTray(basketID:String,previousTimemode:String?){
        val updatedTray = safeApiCallWithCrashlyticsAndEndpointLogging{
            if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                val apiResponse = oloOrderApiSS2.getTray(basketID)
                apiResponse.data.mapSS2AddProductDataToTray(
                    value = _tray.value
                )
            } else {
                oloOrderApi.getTray(oloTrayID = basketID)
            }
        }
        // Keep the caller's time mode when the refreshed tray reports a different one
        if(!previousTimemode.isNullOrEmpty()){
            // Example: previousTimemode "A" with a returned timeMode of "B" publishes "A". A null
            // or empty previousTimemode keeps whatever the server returned.
            if(previousTimemode!=updatedTray.timeMode){
                updatedTray.timeMode = previousTimemode
            }
        }
        _tray.value = updatedTray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(updatedTray)
    }


    /**
     * Frees any held time slot, sets the basket back to ASAP through the branch's helper,
     * publishes it, and validates it if asked. The release runs first, so if it throws the tray is
     * not touched and no ASAP call is made.
     */
    suspend fun getTrayAndSetAsapMode(basketID: String, validate: Boolean) {
        releaseTimeSlot()
        val trayData = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                createAsapTray(this, oloOrderApiSS2, basketID)
            }.data.mapSS2TimeModeDataToTray(
                _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                revertTrayBackToAsap(oloOrderApi, basketID)
            }
        }
        _tray.value = trayData
        // call crashlytics to set custom keys with tray info
        FirebaseCrashlyticsUtils.setTrayCustomKeys(trayData)
        // Runs after publishing, so the validation result is merged into the ASAP tray, not the
        // earlier one.
        if (validate) {
            validateTray(basketID)
        }
    }

    /**
     * Applies a promo code. SS2 maps the response onto the current tray, the legacy API returns a
     * full tray, and either result replaces _tray.
     */
    suspend fun addCoupon(promoCode: String, basketID: String) {
        val trayData = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.addCoupon(getAddCouponRequestBody(promoCode, basketID))
            }.data.mapSS2AddCouponDataToTray(
                _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.addCoupon(basketID, CouponBody(couponCode = promoCode))
            }
        }
        _tray.value = trayData
    }

    private fun getAddCouponRequestBody(promoCode: String, basketID: String) =
        AddCouponRequestBody(
            AddCouponOrder(
                pricingDetails = AddCouponPricingDetails(promoCode),
                basket = AddCouponBasket(basketID)
            )
        )

    /**
     * On SS2 the removal response goes through the same mapper as addCoupon, merged onto the
     * current tray.
     */
    suspend fun removeCoupon(basketID: String) {
        val trayData = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.removeCoupon(createRemoveCouponRequestBody(basketID))
            }.data.mapSS2AddCouponDataToTray(
                _tray.value
            )
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.removeCoupon(basketID)
            }
        }
        _tray.value = trayData
    }

    private fun createRemoveCouponRequestBody(basketID: String) =
        RemoveCouponRequestBody(
            RemoveCouponOrder(
                basket = RemoveCouponBasket(basketID)
            )
        )

    /**
     * Calls the validate APIs directly rather than through the safe-call wrapper, so any exception
     * reaches the catch below. A returned tray with a non-empty basketId is passed to the current
     * tray's validateBasket and published as Success; _tray itself is not reassigned.
     */
    suspend fun validateTray(basketId: String) {
        try {
            _validateTray.value = Result.Loading(true)
            val tray = if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                oloOrderApi.validateTray(basketId)
            } else {
                val request = createValidateBasketRequestBody(basketId)
                val response = oloOrderApiSS2.validateTray(request)
                response.data.mapSS2ValidateBasketDataToTray(_tray.value)
            }
            // A tray with an empty basketId is neither merged into the stored tray nor published,
            // but the loading state is still ended.
            if (tray.basketId.isNotEmpty()) {
                _tray.value.validateBasket(tray)
                // Loading(false) goes out before Success, so observers see loading end. Because
                // StateFlow keeps only the newest value, a slow collector may see only the
                // Success.
                _validateTray.value = Result.Loading(loading = false)
                _validateTray.value = Result.Success(tray)
            } else {
                _validateTray.value = Result.Loading(loading = false)
            }
        } catch (ex: Exception) {
            // Error is published and the exception is also rethrown, so both observers and the
            // caller see the failure.
            _validateTray.value = Result.Loading(loading = false)
            _validateTray.value = Result.Error(ex)
            throw ex
        }
    }

    /**
     * Wraps the basket ID in the nested order and basket objects that the SS2 validate request
     * expects.
     */
    private fun createValidateBasketRequestBody(basketId: String): ValidateBasketRequestBody {
        return ValidateBasketRequestBody(
            ValidateBasketOrder(
                ValidateBasket(
                    basketId
                )
            )
        )
    }

    /**
     * Adds a product and publishes the resulting tray. The add-to-cart event is tracked with the
     * returned tray, source and previousSource, then the quantity map is rebuilt, so
     * getQuantityInTray reflects the add before the tip reset runs.
     */
    suspend fun addProductInTray(
        productBody: ProductBody,
        basketID: String,
        source: TrayActionSource,
        previousSource: String? = null
    ) {
        val tray = if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.addProduct(
                    basketID,
                    productBody
                )
            }
        } else {
            val result =
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.addProduct(
                        basketID,
                        getProductBodySS2(productBody)
                    )
                }
            // The SS2 response is merged onto the tray held before the add.
            result.data.mapSS2AddProductDataToTray(_tray.value)
        }

        _tray.value = tray
        TraySupport.trackAddToCart(source, productBody.productId, tray, previousSource)
        buildProductToQuantityMap(tray)

        // Utensil changes keep the current tip
        if (source == TrayActionSource.UTENSIL) return

        this.resetTip()

    }

    /**
     * Replaces a tray line by productID and, unlike add, records no tracking event; the tip is
     * reset on every update, utensil or not.
     */
    suspend fun updateProductInTray(productBody: ProductBody, productID: Long, basketID: String) {
        val tray = if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApi.updateProduct(basketID, productID, productBody) }
        } else {
            val result =
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.updateProduct(
                        basketID,
                        productID,
                        getProductBodySS2(productBody)
                    )
                }
            result.data.mapSS2AddProductDataToTray(_tray.value)
        }
        _tray.value = tray
        buildProductToQuantityMap(tray)
        resetTip()
    }


    /**
     * Removes the line trayProductId. The legacy call also sends productBody, while the SS2 call
     * sends only the basket and line ids. The removal is tracked by line id before the map is
     * rebuilt.
     */
    suspend fun deleteProductInTray(
        productBody: ProductBody,
        basketID: String,
        trayProductId: Long,
        source: TrayActionSource? = null
    ) {
        val tray: Tray = if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.deleteProduct(basketID, trayProductId, productBody)
            }
        } else {
            val response = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.deleteProduct(basketID, trayProductId)
            }
            response.data.mapSS2AddProductDataToTray(_tray.value)
        }

        _tray.value = tray
        TraySupport.trackRemoveFromCart(trayProductId)

        buildProductToQuantityMap(tray)
        // Removing a utensil leaves the tip untouched
        if (source == TrayActionSource.UTENSIL) {
            return
        }

        resetTip()
    }


    /**
     * Rebuilds the map from scratch so that lines removed on the server disappear. Lines are
     * grouped under their menu productId and keyed by line id, and a repeated line id overwrites
     * the earlier quantity.
     */
    private fun buildProductToQuantityMap(tray: Tray) {
        productToQuantity.clear()
        for (p in tray.products) {
            productToQuantity.getOrPut(p.productId) { linkedMapOf() }[p.id] = p.quantity
        }
    }

    /**
     * Totals every line of one menu product. With the map {7: {101: 2, 102: 1}}, product 7 gives
     * 3, and a product with no lines gives 0.
     */
    fun getQuantityInTray(productId: Long): Int = productToQuantity[productId]?.values?.sum() ?: 0

    /**
     * SS2 maps the response without the current tray, as createTray does, and the result replaces
     * _tray either way.
     */
    suspend fun setDeliveryMode(deliveryModeBody: DeliveryModeBody, basketID: String) {
        val tray: Tray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val response = safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.setDeliveryMode(basketID, getDeliveryModeRequestBody(deliveryModeBody))
            }
            response.data.mapSS2BasketDataToTray()
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApi.setDeliveryMode(basketID, deliveryModeBody)
            }
        }
        _tray.value = tray
        FirebaseCrashlyticsUtils.setTrayCustomKeys(tray)
    }

    /**
     * Locale.ROOT keeps the upper-casing the same on every device locale, so "delivery" always
     * becomes "DELIVERY" and never picks up locale-specific letters.
     */
    private fun getDeliveryModeRequestBody(deliveryModeBody: DeliveryModeBody): SetDeliveryModeRequestBody =
        SetDeliveryModeRequestBody(
            order = DeliveryModeOrder(
                handoffModeDetails = DeliveryModeHandoffModeDetails(
                    mode = deliveryModeBody.deliveryMode.uppercase(Locale.ROOT)
                )
            )
        )

    /**
     * Converts a legacy product body into the SS2 add request with channel "ANDROID". Options are
     * a comma-separated string: "12, 34,,x" becomes option ids 12 and 34, because blanks and
     * non-numeric parts are dropped, and an empty string gives an empty list.
     */
    private fun getProductBodySS2(productBody: ProductBody): AddProductRequestBody =
        AddProductRequestBody(
            order = AddProductOrder(
                channel = "ANDROID",
                basket = AddProductBasket(
                    products = listOf(
                        AddProductsBody(
                            productId = productBody.productId,
                            quantity = productBody.quantity,
                            selectedOptions = productBody.options.split(",")
                                .map { it.trim() }
                                .filter { it.isNotEmpty() }
                                .mapNotNull { it.toLongOrNull() }
                                .map { AddProductSelectedOptions(it) }
                        )
                    )
                )
            )
        )

    /**
     * Sets the delivery address on the basket. The nullable basket ID and body are passed straight
     * to either API; the SS2 response is mapped without the current tray before it replaces _tray.
     */
    suspend fun setDeliveryAddress(deliveryAddressBody: DeliveryAddressBody?, basketID: String?, mode: String?) {
        val tray: Tray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            val ss2BasketBody = setDeliveryRequestBasketBody(deliveryAddressBody, mode)
            val ss2BasketData =
                safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApiSS2.setDeliveryAddress(basketID, ss2BasketBody) }
            ss2BasketData.data.mapSS2BasketDataToTray()
        } else {
            safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApi.setDeliveryAddress(basketID, deliveryAddressBody) }
        }
        _tray.value = tray

        // add custom keys to Firebase
        FirebaseCrashlyticsUtils.setTrayCustomKeys(tray)
    }

    /**
     * With a null mode the handoff details are null and the address is left out of the request.
     * Otherwise the mode is upper-cased with Kotlin's locale-independent uppercase, and a null
     * address body gives DeliveryDetails(null).
     */
    private fun setDeliveryRequestBasketBody(
        deliveryAddressBody: DeliveryAddressBody?,
        mode: String?
    ): SetDeliveryAddressRequestBody {
        return SetDeliveryAddressRequestBody(
            DeliveryAddressOrder(
                if (mode != null) {
                    DeliveryAddressHandoffModeDetails(
                        mode.uppercase(),
                        DeliveryDetails(
                            deliveryAddressBody?.mapToDeliveryAddress()
                        )
                    )
                } else null
            )
        )
    }

    /**
     * A null address leaves the stored value as it was; only clearTrayDeliveryAddress empties it.
     */
    fun setTrayDeliveryAddress(deliveryAddress: String?) {
        deliveryAddress?.let { _trayDeliveryAddress.value = it }
    }

    fun setFullAddressDeliveryAddress(deliveryAddress: DisplayRegionOrLocation) {
        _trayFullAdressDeliveryAddress.value = deliveryAddress
    }

    fun clearFullAddressDeliveryAddress() {
        _trayFullAdressDeliveryAddress.value = DisplayRegionOrLocation()
    }

    fun clearTrayDeliveryAddress() {
        _trayDeliveryAddress.value = ""
    }

    /**
     * An API call that sets a custom field on an order tray and stores the returned tray.
     *
     * @param customFieldBody Is the custom field body object
     * @param basketID: Is the basket identifier.
     */
    suspend fun setCustomField(customFieldBody: CustomFieldBody?, basketID: String?) {
        // Always goes to the legacy endpoint, whatever the SS2 flag says.
        val tray = safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApi.setCustomField(basketID, customFieldBody) }
        _tray.value = tray
    }

    private fun setTippingFailed(failed: Boolean) {
        _tippingFailed.value = failed
    }

    /**
     * Sends a tip amount and publishes the returned tray. On success tippingFailed becomes false;
     * on any exception it becomes true and the exception is rethrown. _addedTip keeps the amount
     * either way, and _tray changes only on success.
     */
    suspend fun setTipAmount(amount: Double, basketID: String?) {
        try {
            // update the tipping to the ui whether it succeeds or fails
            _addedTip.value = amount
            val tray = if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
                val ss2TipData = safeApiCallWithCrashlyticsAndEndpointLogging {
                    oloOrderApiSS2.setTip(
                        getTipRequestBodySS2(
                            amount,
                            basketID
                        )
                    )
                }
                ss2TipData.data.mapSS2TipDataToTray(_tray.value)
            } else {
                safeApiCallWithCrashlyticsAndEndpointLogging { oloOrderApi.setTip(basketID, TipBody(amount)) }
            }
            setTippingFailed(false)
            _tray.value = tray
        } catch (error: Exception) {
            setTippingFailed(true)
            throw error
        }
    }

    /**
     * Nests amount and basket ID into the SS2 tip request shape; a null basket ID is passed
     * through unchanged.
     */
    private fun getTipRequestBodySS2(amount: Double, basketID: String?): TipRequestBody {
        return TipRequestBody(TipOrder(TipDetails(amount), TipBasket(basketID)))
    }

    fun setTrayTipSet(basketId: String) {
        _trayTipSet.value = basketId
    }

    fun setSelectedTip(selected: Int, selectedTipText: String) {
        _selectedTip.value = selected
        _selectedTipText.value = selectedTipText
    }

    /**
     * Clears only the local selection, text and added amount; the tray's tip on the server and
     * tippingFailed are left as they are.
     */
    fun clearSelectedPickupTip() {
        _selectedTip.value = -1
        _selectedTipText.value = ""
        _addedTip.value = 0.0
    }

    /**
     * Checks a category capacity. The first category listing productId is used; with no such
     * category or no capacity the answer is false. Example with capacity 5 and tray lines A:2 and
     * B:2: adding 1 of A gives 4+1=5, not exceeded, while adding 2 gives 6, exceeded; updating A
     * to 3 gives 0+2+3=5, not exceeded.
     */
    fun isCapacityExceeded(
            categories: List<MenuCategory>,
            productId: Long,
            quantity: Int,
            updateQuantity: Boolean = false
    ): Boolean {
        val category = categories.find { category ->
            category.products?.any { it.id == productId } == true
        }

        if (category != null && category.capacity != null) {
            // Products without an id are skipped, so they never match a tray line.
            val categoryIds = category.products?.mapNotNull { it.id } ?: emptyList()
            val categoryProducts = tray.value.products.filter { it.productId in categoryIds }
            // When updating, the product's own tray quantity is replaced rather than added to
            val categoryTotalQuantity = categoryProducts.sumOf { trayProduct ->
                if (updateQuantity && productId == trayProduct.productId) {
                    0
                } else {
                    trayProduct.quantity
                }
            }
            // Capacity counts as exceeded only when the total is strictly greater, so reaching it
            // exactly is allowed.
            if (categoryTotalQuantity + quantity > category.capacity) {
               return true
            }
        }
        return false
    }

    /**
     * Submits a signed-in pickup order. SS2 is used only when its flag is on and request data is
     * given; otherwise the legacy API gets orderPickupBody. The SS2 body's data is mapped into the
     * same response type the legacy call returns, so one parser reads both. When nothing can be
     * read, HttpException is thrown, and the result is stored in _currentOrderResult.
     */
    @Throws(HttpException::class)
    suspend fun submitAuthenticatedPickupOrder(
            basketID: String,
            orderPickupBody: OrderPickupBody,
            orderSubmissionRequestData: OrderSubmissionRequestBody? = null
    ): OrderProcessingResult? {
        val response =
                if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable() && orderSubmissionRequestData != null) {
                    var newOrderRequestData =
                            orderSubmissionRequestData

                    // A stored clone ID takes the place of the basket ID in the submitted basket
                    if (!AuthPreferenceUtils.getCloneID().isNullOrEmpty()) {
                        val cloneID = AuthPreferenceUtils.getCloneID()

                        newOrderRequestData =
                                newOrderRequestData.copy(
                                        order =
                                                newOrderRequestData.order?.copy(
                                                        basket =
                                                                newOrderRequestData.order
                                                                        ?.basket
                                                                        ?.copy(
                                                                                id =
                                                                                        cloneID
                                                                                                ?: ""
                                                                        )
                                                )
                                )
                    } else {
                        newOrderRequestData =
                                newOrderRequestData.copy(
                                        order =
                                                newOrderRequestData.order?.copy(
                                                        basket =
                                                                newOrderRequestData.order
                                                                        ?.basket
                                                                        ?.copy(id = basketID)
                                                )
                                )
                    }

                    // Utils.isOrderFailed decides between the resubmission and submission
                    // endpoints from the stored failed-order and clone IDs; resubmission gets
                    // basketID in its path while the body carries the substituted ID.
                    val responseSs2 =
                            if (Utils.isOrderFailed(
                                            AuthPreferenceUtils.getFailedOrderID(),
                                            AuthPreferenceUtils.getCloneID()
                                    )
                            )
                                    safeApiCallWithCrashlyticsAndEndpointLogging {
                                        orderAPISS2.orderResubmission(basketID, newOrderRequestData)
                                    }
                            else
                                    safeApiCallWithCrashlyticsAndEndpointLogging {
                                        orderAPISS2.orderSubmission(newOrderRequestData)
                                    }

                    // A null body makes the SS2 response null, and so does a body with null data
                    // through the safe call below.
                    val orderResponse = responseSs2.body()

                    // Handle safe null comparison
                    if (orderResponse != null) {
                        orderResponse.data?.let { orderData -> orderData.mapSS2toOrderData() }
                    } else {
                        null
                    }
                } else {
                    safeApiCallWithCrashlyticsAndEndpointLogging {
                        orderAPI.submitAuthenticatedPickupOrder(basketID, orderPickupBody)
                    }
                }

        // getOrderProcessingResult returns null for an unreadable response, and a null response
        // also ends here in HttpException.
        val result = response?.let { getOrderProcessingResult(it) }
                ?: throw HttpException(response)
        _currentOrderResult.value = result
        return result
    }

    // Submits through the SS2 API when it is enabled and request data is given,
    // resubmitting if the previous order failed; otherwise uses the legacy order API.
    @Throws(HttpException::class)
    suspend fun submitAuthenticatedDeliveryOrder(
        basketID: String,
        orderDeliveryBody: OrderDeliveryBody,
        orderSubmissionRequestData: OrderSubmissionRequestBody?,
    ): OrderProcessingResult {

        // Holds the response from whichever branch runs; it stays null when the SS2 body or its
        // data is null.
        var response: retrofit2.Response<OrderProcessingResponse>? = null

        if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable() && orderSubmissionRequestData != null) {

            val cloneId = AuthPreferenceUtils.getCloneID()
            // Same basket ID rule as the pickup path: a non-empty clone ID replaces basketID,
            // otherwise basketID is used.
            val finalOrderSubmissionRequestData = if (!cloneId.isNullOrEmpty()) {
                orderSubmissionRequestData.copy(
                    order = orderSubmissionRequestData.order?.copy(
                        basket = orderSubmissionRequestData.order.basket?.copy(
                            id = AuthPreferenceUtils.getCloneID() ?: ""
                        )
                    )
                )

            } else {
                orderSubmissionRequestData.copy(
                    order = orderSubmissionRequestData.order?.copy(
                        basket = orderSubmissionRequestData.order.basket?.copy(
                            id = basketID
                        )
                    )
                )
            }

            // Chooses resubmission by the same stored failed-order and clone IDs as the pickup
            // path; resubmission takes basketID as orderId.
            val responseSs2 = if (Utils.isOrderFailed(AuthPreferenceUtils.getFailedOrderID(), AuthPreferenceUtils.getCloneID())) {
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    orderAPISS2.orderResubmission(
                        orderId = basketID,
                        orderPickupBody = finalOrderSubmissionRequestData
                    )
                }
            } else {
                safeApiCallWithCrashlyticsAndEndpointLogging {
                    orderAPISS2.orderSubmission(orderPickupBody = finalOrderSubmissionRequestData)
                }
            }

            response = responseSs2.body()?.data?.mapSS2toOrderData()

        } else {
           response = safeApiCallWithCrashlyticsAndEndpointLogging {
                orderAPI.submitAuthenticatedDeliveryOrder(
                    basketID,
                    orderDeliveryBody
                )
            }
        }

        // Stored through also, in addition to the store that getOrderProcessingResult makes for a
        // successful body.
        return (response?.let { getOrderProcessingResult(it) } ?: throw HttpException(
            response
        )).also {
            _currentOrderResult.value = it
        }

    }

    /**
     * Guest pickup orders always use the legacy API; no SS2 branch exists for them.
     */
    @Throws(HttpException::class)
    suspend fun submitGuestPickupOrder(
        basketID: String,
        guestOrderPickupBody: GuestPickupBody
    ): OrderProcessingResult {

        val response = safeApiCallWithCrashlyticsAndEndpointLogging {
            orderAPI.submitGuestPickupOrder(basketID, guestOrderPickupBody)
        }

        return (getOrderProcessingResult(response) ?: throw HttpException(
            response
        )).also {
            _currentOrderResult.value = it
        }
    }


    /**
     * Reads a submission response. A successful response returns its body's result, or null when
     * the body is null. An unsuccessful one parses the error body with Gson into the same type and
     * returns its result copied with isStoreClosed set to true, or null when there is no error
     * body. The returns inside each let leave the method directly.
     */
    private fun getOrderProcessingResult(response: Response<OrderProcessingResponse>): OrderProcessingResult? {
        if (response.isSuccessful) {
            return response.body()?.let { successBody ->
                _currentOrderResult.value = successBody.orderProcessingResult

                return successBody.orderProcessingResult
            }
        } else {
            // The error body is read once with string(), since an OkHttp response body can be
            // consumed only once; text that does not parse makes Gson throw.
            response.errorBody()?.let { errorBody ->
                return Gson().fromJson(
                    errorBody.string(),
                    OrderProcessingResponse::class.java
                ).orderProcessingResult.copy(isStoreClosed = true)
            }
        }

        return null
    }

    /**
     * Guest delivery orders go through the legacy API only, with the same parsing and
     * null-to-HttpException rule as guest pickup.
     */
    @Throws(HttpException::class)
    suspend fun submitGuestDeliveryOrder(basketID: String, guestDeliveryPickupBody: GuestDeliveryBody): OrderProcessingResult {
        val response = safeApiCallWithCrashlyticsAndEndpointLogging {
            orderAPI.submitGuestDeliveryOrder(basketID, guestDeliveryPickupBody)
        }

        val orderProcessingResult = getOrderProcessingResult(response) ?: throw HttpException(response)
        _currentOrderResult.value = orderProcessingResult
        return orderProcessingResult
    }

    /**
     * Not wrapped in the safe-call helper, so network errors reach the caller. SS2 looks up the
     * order by orderId and basket ID, while the legacy API uses orderId and executionArn; each
     * branch ignores the other's argument.
     */
    suspend fun pollOrderStatus(orderId: String, executionArn: String, baskedId: String): Response<JsonObject> {
        return if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            orderAPISS2.getOrderStatus(orderId, baskedId)
        } else {
            orderAPI.getOrderStatus(orderId, executionArn)
        }
    }

    /**
     * Replaces the delivery payment body that currentDeliveryBody exposes.
     */
    fun setPaymentBody(deliveryPaymentBody: DeliveryPaymentBody) {
        _currentDeliveryBody.value = deliveryPaymentBody
    }

    fun clearOriginatingOrder() {
        _trayWithOriginatingOrder.value = TrayWithOriginatingOrder(Tray())
    }

    /**
     * Empties the basket locally without any API call. Crashlytics keys are reset to the empty
     * tray and the quantity map is cleared. Tip, delivery address, fee lines and time slot state
     * are left untouched.
     */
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

    /**
     * Reserves a slot using the location flag rather than the order flag. The body is stored
     * before the call, so a failed reservation still replaces mTimeSlotBody. Neither call goes
     * through the safe-call wrapper.
     */
    suspend fun reserveTimeSlot(timeSlotBody: TimeSlotBody) {
        mTimeSlotBody = timeSlotBody
        if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            val responseTimeSlot = orderAPISS2.reserveTimeSlotSS2(
                timeSlotBody.locationId,
                SS2TimeSlotBody(timeSlotBody.startDate)
            )

            // Only the start time is kept from the SS2 response; releaseTimeSlot pairs it with the
            // stored body's locationId.
            currentSS2TimeSlot = responseTimeSlot.data.startTime
        } else {
            val responseTimeSlot = orderAPI.reserveTimeSlot(timeSlotBody)
            currentTimeSlot = responseTimeSlot.timeSlot
        }
    }

    /**
     * Releases the held slot, if any, for the active location API. The field is nulled only after
     * the call returns, so a failed release keeps the slot recorded. On SS2 a missing
     * mTimeSlotBody skips the API call but still clears the slot.
     */
    suspend fun releaseTimeSlot() {
        if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            currentSS2TimeSlot?.let { currentSlot ->
                mTimeSlotBody?.let {
                    orderAPISS2.releaseTimeSlotSS2(it.locationId, SS2TimeSlotBody(currentSlot))
                }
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
     * Forgets the held slot for the active location API without telling the server.
     */
    fun resetCurrentTimeSlot() {
        if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            currentSS2TimeSlot = null
        } else {
            currentTimeSlot = null
        }
    }

    /**
     * Puts validation back to the idle Loading(false) state that validateTray starts from.
     */
    fun resetTrayValidation() {
        _validateTray.value = Result.Loading(false)
    }
    /**
     * Release has to come first: reserveTimeSlot overwrites mTimeSlotBody, and the SS2 release
     * needs the old location. If the release throws, no new reservation is made.
     */
    suspend fun changeTimeSlot(timeSlotBody: TimeSlotBody) {
        releaseTimeSlot()
        reserveTimeSlot(timeSlotBody)
    }

    /**
     * Sends a default ImHereOrderStatus for the order and returns the raw response, with no
     * wrapper and no state change.
     */
    suspend fun notifyHere(orderId:String): Response<JSONObject> {
        return imHereAPI.updateStatus(orderId,ImHereOrderStatus())
    }


    /**
     * Cancels a pickup order. The legacy API takes providerOrderId and is called without the
     * wrapper; SS2 takes orderId, is wrapped, and its response is mapped to an OloOrder.
     */
    suspend fun cancelPickupOrder(providerOrderId: String, orderId: String): OloOrder {

        if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            return oloOrderApi.cancelOrder(providerOrderId)
        } else {

            return safeApiCallWithCrashlyticsAndEndpointLogging {
                oloOrderApiSS2.cancelOrder(orderId)
            }.mapSS2PickupCancelToOloOrder(orderId)

        }
    }

    // Returns null when the order has no delivery details
    suspend fun cancelDeliveryOrderFromDetails(orderDetailsResult: OrderDetailsResult): DeliveryOrderCancelResponse? {
        val delivery = orderDetailsResult.delivery ?: return null

        // The null-delivery check above applies to both branches, although only the legacy call
        // reads delivery.orderNum; it sends the "cancel" body with providerOrderId.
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

    /**
     * SS2 results are converted with mapToSS1OrderDetailsResponse, so callers receive
     * OrderDetailsResponse whichever API is active.
     */
    suspend fun getOrderStatusResponse(orderId: String): OrderDetailsResponse {
        return if (!globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            orderAPI.getOrderStatusResponse(orderId)
        } else {
            orderAPISS2.getOrderStatusResponse(orderId).mapToSS1OrderDetailsResponse()
        }
    }

    /**
     * Reports the plain tracked flag, which is set and cleared only through the two methods below
     * and by the basket-creating calls.
     */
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

    /**
     * Unchecks the opt-in; unlike the tracked flag, nothing in this class calls it when a basket
     * is created.
     */
    fun clearUtensilsOptInChecked() {
        _utensilsOptInChecked.value = false
    }

}
