/*
 * Tracks one placed order and lets the user act on it: mark arrival, look up its store and
 * delivery fees, cancel it, and ask for help or a refund. Order details, line items and tracker
 * states come from OrderStatusTracker, and most reads here first check that currentOrderDetails
 * holds a UIResult.Success. Each action launches in viewModelScope and reports through its own
 * StateFlow, moving from Loading(true) to Success or Error. Cancelling a pickup or delivery order
 * flags the order as canceled, updates Braze and analytics, and sends a delayed cancel event. That
 * event counts eligible items using the content cards cached by updateContentCardsList.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.braze.Braze
import com.braze.models.cards.Card
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler
import com.mellatra.android.data.analytic.model.CancelDeliveryOrderEvent
import com.mellatra.android.data.analytic.model.CancelPickupOrderEvent
import com.mellatra.android.data.analytic.model.UserAttribute
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.OloOrder
import com.mellatra.android.data.authentication.model.OloOrderStatus
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.OrderStatusResponse
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.notifications.model.CustomContentCard
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.DeliveryOrderCancelResponse
import com.mellatra.android.data.order.model.GuestUserBody
import com.mellatra.android.data.order.model.OrderStatusTimer
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.refund.RefundRepository
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.settings.GlobalTippingSettingsResponse
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import com.mellatra.android.presentation.support.RefundEligibilityHandler
import com.mellatra.android.util.ContentCardUtil
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class OrderTrackingViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val orderStatusTracker: OrderStatusTracker,
    private val productMenuRepository: ProductMenuRepository,
    internal val locationRepository: LocationRepository,
    refundRepository: RefundRepository,
    private val refundEligibilityHandler: RefundEligibilityHandler,
    private val authenticationHandler: AuthenticationHandler,
    private val accountPreferencesRepository: AccountPreferencesRepository,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val commerceHandler: AnalyticsCommerceHandler,
    private val application: Application
) : ViewModel() {

    /**
     * Cache of the custom content cards, replaced on each updateContentCardsList call; both cancel
     * paths read it to count items eligible for the multi-jump challenge, and it stays empty until
     * cards arrive.
     */
    private var allCustomContentCards: List<CustomContentCard> = mutableListOf()

    val orderRefundEligibility = refundRepository.orderRefundEligibility

    private val _updateRecentOrderStatus =
        MutableStateFlow<Result<Response<JSONObject>>>(Result.Loading(false))
    val updateRecentOrderStatus: StateFlow<Result<Response<JSONObject>>> = _updateRecentOrderStatus

    private val _currentLocation = MutableStateFlow<UIResult<Location>>(UIResult.Loading(false))
    val currentLocation: StateFlow<UIResult<Location>> = _currentLocation

    val currentOrderDetails = orderStatusTracker.currentOrderDetails
    val orderTrackerState = orderStatusTracker.pickupOrderTrackerState
    val oloOrderProducts = orderStatusTracker.orderLineItems

    private val _cancelPickupOrderResult =
        MutableStateFlow<UIResult<OloOrder>>(UIResult.Loading(false))
    val cancelPickupOrderResult: StateFlow<UIResult<OloOrder>> =
        _cancelPickupOrderResult

    private val _cancelDeliveryOrderResult =
        MutableStateFlow<UIResult<DeliveryOrderCancelResponse>>(UIResult.Loading(false))
    val cancelDeliveryOrderResult: StateFlow<UIResult<DeliveryOrderCancelResponse>> =
        _cancelDeliveryOrderResult

    /**
     * Set to true by the init collector or a successful delivery cancel; only
     * resetCancelPickupOrder and resetCancelDeliveryOrder set it back to false, and both error
     * handlers call those resets.
     */
    private val _orderHasBeenCanceled = MutableStateFlow(false)
    val orderHasBeenCanceled: StateFlow<Boolean> = _orderHasBeenCanceled

    /**
     * Left unchanged when fees are requested for a non-delivery mode, so it keeps whatever state
     * it last held.
     */
    internal val _deliveryFeeLines = MutableStateFlow<UIResult<List<DeliveryFeeLine>>>(UIResult.Loading(false))
    val deliveryFeeLines: StateFlow<UIResult<List<DeliveryFeeLine>>> = _deliveryFeeLines

    val deliveryOrderStatus = orderStatusTracker.deliveryOrderStatus

    val profileData = authenticationHandler.profileData
    val guestUserAccountCreated = authenticationHandler.guestUserAccountCreated

    /**
     * Delay in milliseconds between a successful cancel and its analytics event; if viewModelScope
     * is cancelled during the wait, the event is never sent.
     */
    val DELAY_REFUND_EVENT: Long = 20_000 // 20 seconds

    init {
        viewModelScope.launch {
            // collectLatest re-runs on every new details value; a cancelled order or failed
            // delivery raises the flag, but no value here ever clears it.
            currentOrderDetails.collectLatest { result ->
                if (result is UIResult.Success) {
                    if (result.data.orderDetailsResult.status.order == OrderStatus.CANCELLED.toString() ||
                        result.data.orderDetailsResult.status.delivery == OrderStatus.FAILED.toString()
                    ) {
                        _orderHasBeenCanceled.value = true
                    }
                }
            }
        }
    }

    fun notifyHere(orderId: String) {
        viewModelScope.launch {
            try {
                // A successful call publishes Loading(true), then Success, then Loading(false). A
                // failed call publishes Error, then Loading(false). StateFlow keeps only the
                // latest value, so a collector that falls behind may see only the final
                // Loading(false).
                _updateRecentOrderStatus.value = Result.Loading(true)
                _updateRecentOrderStatus.value = Result.Success(orderRepository.notifyHere(orderId))
                _updateRecentOrderStatus.value = Result.Loading(false)
                // The arrival status is stored only after the notify request returns without
                // throwing.
                accountPreferencesRepository.updateArrivalStatus("here")
            } catch (e: Exception) {
                _updateRecentOrderStatus.value = Result.Error(e)
                _updateRecentOrderStatus.value = Result.Loading(false)
            }
        }
    }

    val orderStatusData get() = orderRepository.currentOrderStatusResponse

    fun getPendingOrder(): OloOrder =
        orderRepository.pendingOrderStatusResponse.value.smmaOrderStatus

    fun currentOrderIsDelivery(): Boolean {
        when (val details = currentOrderDetails.value) {
            is UIResult.Success -> {
                // Any state other than Success, such as loading or error, counts as not delivery.
                return details.data.orderDetailsResult.type.vendorHandoffMode == TrayHandoffMode.Delivery.toString()
            }

            else -> {
                return false
            }
        }
    }

    fun getCurrentOrderTypeFromOrderStatusTracker(): String? {
        if (currentOrderDetails.value is UIResult.Success) {
            return (currentOrderDetails.value as UIResult.Success<OrderDetailsResponse>).data.orderDetailsResult.type.vendorHandoffMode
        } else {
            return null
        }
    }

    fun getCurrentOrderDetailsResultFromOrderStatusTracker(): OrderDetailsResult? {
        if (currentOrderDetails.value is UIResult.Success) {
            return (currentOrderDetails.value as UIResult.Success<OrderDetailsResponse>).data.orderDetailsResult
        } else {
            return null
        }
    }

    fun getCurrentOrderDeliveryMode(): TrayHandoffMode {
        // Reads the repository's status response, not the tracker; missing details at any level
        // fall back to the Curbside string, which is then converted by fromHandoffString.
        val currentOrder = orderRepository.currentOrderStatusResponse.value
        val orderDetails = currentOrder.orderDetailsResponse
        val handoffMode =
            orderDetails?.orderDetailsResult?.type?.vendorHandoffMode ?: TrayHandoffMode.Curbside.toString()
        return TrayHandoffMode.fromHandoffString(handoffMode)
    }

    fun getLocationById(locationID: String) {
        viewModelScope.launch {
            try {
                // On failure the exception is replaced by a fixed message, so collectors see no
                // cause.
                _currentLocation.value = UIResult.Loading(true)
                _currentLocation.value =
                    UIResult.Success(locationRepository.getSingleLocation(locationID))
            } catch (e: Exception) {
                _currentLocation.value = UIResult.Error("Couldn't load location")
            }
        }
    }

    suspend fun getSingleLocation(locationID: String): Location {
        return locationRepository.getSingleLocation(locationID)
    }

    suspend fun getOloIdFromLocation(locationId: String): Int {
        // The async call is awaited at once, so the caller suspends until the lookup ends; an
        // exception from getSingleLocation is rethrown by await.
        val locationDeferred = viewModelScope.async {
            locationRepository.getSingleLocation(locationId).oloId
        }
        return locationDeferred.await() ?: -1 // -1 when the location has no Olo id
    }

    fun getProducts(recentOrderProducts: List<OrderDetailsLineItem>): List<TrayDetailProduct> {
        // Line items are matched against the current menu snapshot, and products with a non-null
        // utensilsChoice are left out of the returned list.
        return OrderDetailsLineItem.getTrayProducts(
            recentOrderProducts, getMenu()
        ).filter { trayLineItem ->
            trayLineItem.trayProduct.utensilsChoice == null
        }
    }

    private fun getMenu(): List<MenuCategory> {
        // Returns the menu flow's current value without loading it, so products are matched
        // against whatever menu is already held.
        return productMenuRepository.productMenu.value
    }

    fun getDeliveryFees(vendorExtRef: String, deliveryMode: TrayHandoffMode, customerHandoffCharge: Double) {
        viewModelScope.launch {
            // Only Delivery goes on; every other mode returns before any state is published.
            if (deliveryMode != TrayHandoffMode.Delivery) {
                return@launch
            }
            try {
                _deliveryFeeLines.value = UIResult.Loading(true)
                val location = locationRepository.getSingleLocation(vendorExtRef)
                // The location is set as current before fees are requested, and the fee call is
                // passed only the charge.
                locationRepository.updateCurrentLocation(location)
                val deliveryFees = locationRepository.getDeliveryFees(customerHandoffCharge)
                _deliveryFeeLines.value = UIResult.Success(deliveryFees)
                // The final state is Loading(false) on success and on failure, the same pattern as
                // notifyHere.
                _deliveryFeeLines.value = UIResult.Loading(false)
            } catch (e: Exception) {
                _deliveryFeeLines.value = UIResult.Error("Couldn't load delivery fees")
                _deliveryFeeLines.value = UIResult.Loading(false)
            }
        }
    }

    fun cancelPickupOrder() {
        viewModelScope.launch {
            try {
                _cancelPickupOrderResult.value = UIResult.Loading(true)
                // Requires loaded order details. Without a Success value the cancel request is
                // never sent and the error state is published.
                val orderDetailsResultSuccess = currentOrderDetails.value as? UIResult.Success
                    ?: run {
                        handleCancelPickupOrderError()
                        return@launch
                    }
                // The Braze attribute, data flush, card refresh and refund attribute log all run
                // before the cancel request, so they happen even when the cancel then fails.
                val currentUser =
                    Braze.getInstance(application.applicationContext).currentUser

                currentUser?.setCustomUserAttribute(
                    UserAttribute.LAST_USER_ACTION.externalKey,
                    "refund"
                )

                val braze = Braze.getInstance(application.applicationContext)
                braze.requestImmediateDataFlush()
                braze.requestContentCardsRefresh()

                commerceHandler.logJoinChallengeRefundAttribute()

                // The details are taken here, before clearAllOrderState runs below, so the later
                // event still has the order's data.
                val orderDetailsResult = orderDetailsResultSuccess.data.orderDetailsResult
                val cancelOrderResult = orderRepository.cancelPickupOrder(
                    providerOrderId = orderDetailsResult.providerOrderId,
                    orderId = orderDetailsResult.id
                )

                // A FAILED status counts as a failure whether or not it carries an error message.
                if (cancelOrderResult.status == OloOrderStatus.FAILED) {
                    handleCancelPickupOrderError()
                    return@launch
                }
                // Success is published before the timer and tracker state are cleared.
                _cancelPickupOrderResult.value = UIResult.Success(cancelOrderResult)
                // Stops the pickup timer job and clears the tracker only after a non-FAILED cancel
                // response.
                OrderStatusTimer.cancelTimerPickupJob()
                orderStatusTracker.orderHasBeenCanceled()
                orderStatusTracker.clearAllOrderState()
                // Counts challenge-eligible quantity from the order's line items and the cached
                // cards; if updateContentCardsList was never called, the cache is empty.
                val contentCardOrderId =
                    with(ContentCardUtil) {
                        orderDetailsResultSuccess.data.orderDetailsResult.lineItems.checkMultiJumpChallenge(
                            allCustomContentCards,
                            orderDetailsResultSuccess.data
                        )
                    }
                delay(DELAY_REFUND_EVENT)
                // loginIdentified is true only when the current user id is neither null nor empty.
                commerceHandler.cancelPickupOrder(
                    cancelPickupOrderEvent = CancelPickupOrderEvent(
                        orderDetailsResult = orderDetailsResult,
                        multiJumpEligibleQuantity = contentCardOrderId,
                        loginIdentified = authenticationHandler.getCurrentUserId().isNullOrEmpty().not()
                    )
                )
            } catch (e: Exception) {
                // Any exception, including one from the cancel request or the analytics call after
                // the delay, ends in the same error message.
                e.printStackTrace()
                handleCancelPickupOrderError()
            }
        }
    }

    private fun handleCancelPickupOrderError() {
        // Resetting first also clears the canceled flag, even if the init collector had already
        // set it.
        resetCancelPickupOrder()
        _cancelPickupOrderResult.value = UIResult.Error(
            error = "Could not cancel this order at this time. Please try again."
        )
    }

    private fun handleCancelDeliveryOrderError() {
        // Same sequence as the pickup handler, applied to the delivery result flow.
        resetCancelDeliveryOrder()
        _cancelDeliveryOrderResult.value = UIResult.Error(
            error = "Could not cancel this order at this time. Please try again."
        )
    }

    fun resetCancelPickupOrder() {
        _cancelPickupOrderResult.value = UIResult.Loading(false)
        _orderHasBeenCanceled.value = false
    }

    fun resetCancelDeliveryOrder() {
        _cancelDeliveryOrderResult.value = UIResult.Loading(false)
        _orderHasBeenCanceled.value = false
    }

    fun cancelDeliveryOrder() {
        viewModelScope.launch {
            try {
                _cancelDeliveryOrderResult.value = UIResult.Loading(true)

                // A hard cast: if details are not Success, the ClassCastException is caught below
                // and the error state is published, and no cancel request is sent.
                val orderDetailsResultSuccess =
                    currentOrderDetails.value as UIResult.Success<OrderDetailsResponse>
                val orderDetailsResult = orderDetailsResultSuccess.data.orderDetailsResult
                val cancelOrderResult =
                    orderRepository.cancelDeliveryOrderFromDetails(orderDetailsResult)

                // The safe-call chain makes this check false for a null result, so a null response
                // falls through to the next check.
                if (cancelOrderResult?.deliveryOrderCancelResult?.order?.status == OloOrderStatus.FAILED) {
                    handleCancelDeliveryOrderError()
                    return@launch
                }

                if (cancelOrderResult == null) {
                    handleCancelDeliveryOrderError()
                    return@launch
                }

                // Unlike the pickup path, Braze and the refund attribute are updated only after
                // the cancel is accepted.
                val currentUser =
                    Braze.getInstance(application.applicationContext).currentUser

                currentUser?.setCustomUserAttribute(
                    UserAttribute.LAST_USER_ACTION.externalKey,
                    "refund"
                )

                val braze = Braze.getInstance(application.applicationContext)
                braze.requestImmediateDataFlush()
                braze.requestContentCardsRefresh()

                commerceHandler.logJoinChallengeRefundAttribute()

                // Ends on Success, the reverse of notifyHere's order, so collectors are left
                // holding the response.
                _cancelDeliveryOrderResult.value = UIResult.Loading(false)
                _cancelDeliveryOrderResult.value = UIResult.Success(cancelOrderResult)
                // Sets the flag directly rather than waiting for the init collector. The pickup
                // timer and tracker state are left as they are on this path.
                orderStatusTracker.orderHasBeenCanceled()
                _orderHasBeenCanceled.value = true
                val contentCardOrderId =
                    with(ContentCardUtil) {
                        orderDetailsResultSuccess.data.orderDetailsResult.lineItems.checkMultiJumpChallenge(
                            allCustomContentCards,
                            orderDetailsResultSuccess.data
                        )
                    }
                // Uses the same delay and logging rules as the pickup path.
                delay(DELAY_REFUND_EVENT)
                commerceHandler.cancelDeliveryOrder(
                    cancelDeliveryOrderEvent = CancelDeliveryOrderEvent(
                        orderDetailsResult = orderDetailsResult,
                        multiJumpEligibleQuantity = contentCardOrderId,
                        loginIdentified = authenticationHandler.getCurrentUserId().isNullOrEmpty().not()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                handleCancelDeliveryOrderError()
            }
        }
    }

    fun onClickHelp(orderId: String, orderTotal: Double) {
        // Passes viewModelScope so the eligibility work is cancelled when this ViewModel is
        // cleared.
        refundEligibilityHandler.getRefundEligibility(orderId, orderTotal, viewModelScope)
    }

    val currentOrderResult: OrderDetailsResult? get() {
        // Returns the same value as getCurrentOrderDetailsResultFromOrderStatusTracker, read
        // straight from the tracker's flow.
        return if (orderStatusTracker.currentOrderDetails.value is UIResult.Success) {
            (orderStatusTracker.currentOrderDetails.value as UIResult.Success<OrderDetailsResponse>).data.orderDetailsResult
        } else {
            null
        }
    }

    val guestUserInfo: GuestUserBody? get() {
        return orderStatusTracker.getGuestUserInfo()
    }

    fun setGuestUserAccountCreated(created: Boolean) {
        authenticationHandler.setGuestUserAccountCreated(created)
    }

    fun resetOrderData() {
        viewModelScope.launch {
            // Launched in viewModelScope, so callers do not wait for the tracker to finish
            // clearing.
            orderStatusTracker.clearAllOrderState()
        }
    }

    fun getPickupTippingSettings(): GlobalTippingSettingsResponse? {
        return globalSettingsRepository.getPickupTippingSettings()
    }

    fun updateContentCardsList(eventAllCards: List<Card>) {
        // Keeps only the cards loadCustomContentCardsList builds for the order_confirmation
        // source, replacing the previous cache.
        allCustomContentCards =
            with(ContentCardUtil) {
                eventAllCards.loadCustomContentCardsList(
                    sourceScreen = "order_confirmation"
                )
            }

        // Sorts the cached list in place through a MutableList cast, so both cancel paths read the
        // cards in this sorted order.
        with(ContentCardUtil) { (allCustomContentCards as MutableList).sortOrderConfirmationCustomContentCardsList() }
    }
}
