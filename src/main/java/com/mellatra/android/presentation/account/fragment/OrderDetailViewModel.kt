/*
 * Backs an order-detail screen: it loads one order, reads its status, works out delivery fee lines
 * and rebuilds a tray from a past order so it can be reordered. Each action runs in viewModelScope
 * and publishes UIResult states through private MutableStateFlows. The UI reads them through
 * read-only StateFlow views, alongside flows passed straight through from repositories. A reorder
 * takes one of two paths. A delivery order goes straight to finishReorder. Any other order first
 * has its location's menu fetched into productMenuSetForReorder, and finishReorder, which clears
 * that set, is the step that creates the tray.
 */
package com.mellatra.android.presentation.account.fragment

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mellatra.android.R
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.location.model.LocationOrderingStatus
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayOrderBody
import com.mellatra.android.data.refund.RefundRepository
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.data.user.UserRepository
import com.mellatra.android.presentation.checkout.DeliveryFeeLine
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler
import com.mellatra.android.presentation.support.RefundEligibilityHandler
import com.mellatra.android.util.Utils
import com.mellatra.android.util.getApiErrorMessage
import com.mellatra.android.util.getOloErrorMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val application: Application,
    private val authenticationHandler: AuthenticationHandler,
    private val orderRepository: OrderRepository,
    private val locationRepository: LocationRepository,
    private val refundRepository: RefundRepository,
    private val orderStatusTracker: OrderStatusTracker,
    val globalSettingsRepository: GlobalSettingsRepository,
    private val refundEligibilityHandler: RefundEligibilityHandler,
    private val userRepository: UserRepository,
    private val productMenuRepository: ProductMenuRepository,
    private val commerceHandler: AnalyticsCommerceHandler,
    private val utensilsValidationHandler: UtensilsValidationHandler,
) : ViewModel() {
    /**
     * Loading(false) is the idle state, meaning nothing has been requested yet, while
     * Loading(true) marks a request in flight. All four result flows start idle.
     */
    private val _selectedOrder = MutableStateFlow<UIResult<OrderDetailsResponse>>(UIResult.Loading(false))
    val selectedOrder: StateFlow<UIResult<OrderDetailsResponse>> = _selectedOrder

    private val _selectedOrderStatus = MutableStateFlow<UIResult<String>>(UIResult.Loading(false))
    val selectedOrderStatus: StateFlow<UIResult<String>> = _selectedOrderStatus

    /**
     * Carries the reorder outcome: Success(true) once a tray has been created, or Error with a
     * message for the user. resetTrayResult and reorderError both put it back to idle.
     */
    private val _trayResult = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))
    val trayResult: StateFlow<UIResult<Boolean>> = _trayResult

    val productMenuSetForReorder = productMenuRepository.productMenuSetForReorder

    private val _deliveryFeeLines = MutableStateFlow<UIResult<List<DeliveryFeeLine>>>(UIResult.Loading(false))
    val deliveryFeeLines: StateFlow<UIResult<List<DeliveryFeeLine>>> = _deliveryFeeLines
    /**
     * Exposes the repository's tray holder itself, the same one whose current value chooses the
     * handoff mode inside createTrayFromOrder.
     */
    fun currentTray() = orderRepository.tray
    val orderRefundEligibility = refundRepository.orderRefundEligibility
    val deliveryOrderStatus = orderStatusTracker.deliveryOrderStatus
    val latestOrderInProgress = orderStatusTracker.latestOrderInProgress
    val globalSettings = globalSettingsRepository.globalSettings

    fun resetTrayResult() {
        _trayResult.value = UIResult.Loading(false)
    }
    fun initUtensilSelectionStatus() {
        utensilsValidationHandler.clearUtensilsOptInChecked()
    }

    /**
     * A non-null delivery section skips the location check and reorders by the provider order id.
     * finishReorder is called with its default userLoggedIn = false, so no token is sent. That
     * work runs in finishReorder's own coroutine.
     */
    fun createTrayFromOrder(order: OrderDetailsResult) {
        viewModelScope.launch {
            try {
                _trayResult.value = UIResult.Loading(true)
                order.delivery?.let {
                    val orderBody = TrayOrderBody(order.providerOrderId)
                    finishReorder(orderBody,order)
                } ?:run {
                    // Only non-delivery orders reach this lookup, and the location's ordering
                    // status decides what happens next.
                    val location = locationRepository.getSingleLocation(order.location.locationId)
                    when (location.orderingStatus) {
                        // A CLOSED location is treated like an OPEN one here, so its menu is still
                        // fetched for the reorder.
                        LocationOrderingStatus.OPEN,
                        LocationOrderingStatus.CLOSED -> {
                            // The handoff mode comes from the tray currently held by the
                            // repository, not from the order being reordered. For example, if the
                            // pricing flag is true and the tray's formalName is "DELIVERY", the
                            // mode is "delivery". If the flag is false or null, the mode is null.
                            val handoffMode =
                                if (globalSettings.value?.differentiatedPricingFlagsData?.isDifferentiatedPricingEnabled == true &&
                                   orderRepository.tray.value.deliveryMode.formalName.equals("Delivery", ignoreCase = true)) "delivery" else null
                            productMenuRepository.setSelectedLocationAndFetchMenuForReorder(
                                location.oloId!!,
                                handoffMode
                            )
                        }

                        // The error message names the location, so the user sees which store
                        // cannot take the order.
                        LocationOrderingStatus.TEMPORARILY_CLOSED -> _trayResult.value =
                            UIResult.Error(
                                application.getString(
                                    R.string.reorder_error_temporarily_closed,
                                    location.name
                                )
                            )

                        LocationOrderingStatus.ONLINE_ORDERING_UNAVAILABLE -> _trayResult.value =
                            UIResult.Error(
                                application.getString(
                                    R.string.reorder_error_online_order_unavailable,
                                    location.name
                                )
                            )
                    }
                }
                _trayResult.value = UIResult.Loading(false)
            } catch (e: Exception) {
                // The error is published first and then followed by idle, so the next reorder
                // attempt starts from a clean state.
                _trayResult.value = UIResult.Error(getOloErrorMessage(e))
                _trayResult.value = UIResult.Loading(false)
            }
        }
    }

    fun reorderError() {
        _trayResult.value = UIResult.Loading(false)
    }

    /**
     * The reorder menu set is cleared before anything else, whether or not the tray creation below
     * succeeds.
     */
    fun finishReorder(basketOrderBody: TrayOrderBody, order: OrderDetailsResult, userLoggedIn: Boolean = false) {
        // We've finished the reorder menu process
        productMenuRepository.resetProductMenuSetForReorder()
        // Failed-order identifiers are only cleared when the SS2 remote config is enabled.
        if (globalSettingsRepository.isSS2OrderRemoteConfigsEnable()) {
            Utils.resetFailedOrderIdentifiers()
        }
        viewModelScope.launch {
            try {
                val location = locationRepository.getSingleLocation(order.location.locationId)

                // Guests pass an empty token. Only logged-in callers fetch an Olo token from the
                // authentication handler.
                val oloToken = if (userLoggedIn) {
                    authenticationHandler.getOloTokenAsString()
                } else {
                    ""
                }
                // The location is fetched before this call, so a failed lookup stops the reorder
                // before any tray is created. Analytics, Success and the location update follow
                // only after the tray is created.
                orderRepository.createTrayFromOrder(basketOrderBody, oloToken, order)
                commerceHandler.logReorderEvent(location, order.providerDisplayOrderNum)
                _trayResult.value = UIResult.Success(true)
                // The current location is switched to the order's store after Success has already
                // been emitted.
                locationRepository.updateCurrentLocation(location)
            } catch (e: Exception) {
                _trayResult.value = UIResult.Error(getOloErrorMessage(e))
                _trayResult.value = UIResult.Loading(false)
            }
        }
    }

    /**
     * Publishes the whole order response. It starts from the idle Loading(false) rather than
     * Loading(true), and failures are worded with getApiErrorMessage rather than the Olo variant.
     */
    fun getSelectedOrderData(orderId: String) {
        viewModelScope.launch {
            try {
                _selectedOrder.value = UIResult.Loading(false)
                val response = orderRepository.getOrderStatusResponse(orderId)
                _selectedOrder.value = UIResult.Success(response)
            } catch (e: Exception) {
                _selectedOrder.value = UIResult.Error(getApiErrorMessage(e))
            }
        }
    }

    fun onClickGetSupport(orderId: String, orderTotal: Double) {
        // The work runs in the handler, which is handed this ViewModel's scope to launch it in.
        refundEligibilityHandler.getRefundEligibility(orderId, orderTotal, viewModelScope)
    }

    /**
     * Makes the same request as getSelectedOrderData but publishes only the status.order string.
     * On success the flow steps Loading(true), Loading(false), Success, and on failure
     * Loading(true), Error.
     */
    fun getDeliveryOrderStatus(orderId: String) {
        viewModelScope.launch {
            try {
                _selectedOrderStatus.value = UIResult.Loading(true)
                val response = orderRepository.getOrderStatusResponse(orderId)
                _selectedOrderStatus.value = UIResult.Loading(false)
                val status = response.orderDetailsResult.status.order
                _selectedOrderStatus.value = UIResult.Success(status)
            } catch (e: Exception) {
                _selectedOrderStatus.value = UIResult.Loading(true)
                _selectedOrderStatus.value = UIResult.Error(getApiErrorMessage(e))
            }
        }
    }

    /**
     * Fees are only fetched for TrayHandoffMode.Delivery. For any other mode deliveryFeeLines
     * keeps its previous value. vendorExtRef is used as the location id, and customerHandoffCharge
     * is passed to the fee calculation.
     */
    fun getDeliveryFees(vendorExtRef: String, deliveryMode: TrayHandoffMode, customerHandoffCharge: Double) {
        viewModelScope.launch {
            when (deliveryMode) {
                TrayHandoffMode.Delivery -> {
                    _deliveryFeeLines.value = UIResult.Loading(true)
                    try {
                        val location = locationRepository.getSingleLocation(vendorExtRef)
                        val deliveryFees = locationRepository.getDeliveryFees(customerHandoffCharge, location)
                        _deliveryFeeLines.value = UIResult.Loading(false)
                        _deliveryFeeLines.value = UIResult.Success(deliveryFees)
                    } catch (e: Exception) {
                        _deliveryFeeLines.value = UIResult.Error(getApiErrorMessage(e))
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Suspends in the caller's coroutine and uses the repository's OrNull lookup, so the caller
     * must deal with a missing location.
     */
    suspend fun getLocationById(locationId: String) = locationRepository.getSingleLocationOrNull(locationId)

    fun getPickupTippingSettings() = globalSettingsRepository.getPickupTippingSettings()
}
