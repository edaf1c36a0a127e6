/*
 * Tracks the user's latest order by copying the shared OrderStatusTimer state into its own
 * StateFlows and by running background coroutines that react to the stored last order id. Data
 * moves in a loop: fetchInProgressOrder reads the recent order history and saves a qualifying
 * order id to preferences, createRecentOrdersJob collects that id, fetches its status and hands it
 * to OrderStatusTimer, and stateMonitoringJob copies the resulting timer state into the public
 * flows. clearAllOrderState cancels the id-driven jobs and resets every flow, and
 * initializeOrderTrackingJobs recreates any job that is null or no longer active.
 */
package com.mellatra.android.data.order.model

import com.google.gson.Gson
import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderTrackerState
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.user.UserRepository
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.util.Utils
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Singleton
class OrderStatusTracker @Inject constructor(
    val userRepository: UserRepository,
    val accountPreferencesRepository: AccountPreferencesRepository,
    val orderRepository: OrderRepository,
    val locationRepository: LocationRepository,
    val remoteConfigManager: FirebaseRemoteConfigManager,
    val dispatcher: CoroutineDispatcher
) {

    //whether the latest order is still in progress
    private val _latestOrderInProgress = MutableStateFlow(false)
    val latestOrderInProgress: StateFlow<Boolean> = _latestOrderInProgress

    //order status for DPT orders
    private val _deliveryOrderStatus: MutableStateFlow<UIResult<OrderDetailsResponse>> =
        MutableStateFlow(UIResult.Loading(false))
    val deliveryOrderStatus: StateFlow<UIResult<OrderDetailsResponse>> = _deliveryOrderStatus

    //order status for pickup orders
    private val _pickupOrderStatus = MutableStateFlow<UIResult<PickupOrderStatus>>(UIResult.Loading(false))
    val pickupOrderStatus: StateFlow<UIResult<PickupOrderStatus>> = _pickupOrderStatus

    //a pending order is an order that has yet to be completed, cancelled, or failed
    private val _pendingOrderDeliveryUrl: MutableStateFlow<UIResult<String>> = MutableStateFlow(UIResult.Loading(false))
    val pendingOrderDeliveryUrl: StateFlow<UIResult<String>> = _pendingOrderDeliveryUrl

    //state that maintains the current OrderDetailsResponse
    private val _currentOrderDetails: MutableStateFlow<UIResult<OrderDetailsResponse>> = MutableStateFlow(UIResult.Loading(false))
    val currentOrderDetails: StateFlow<UIResult<OrderDetailsResponse>> = _currentOrderDetails

    //state that maintains the pickup order tracker state
    private val _pickupOrderTrackerState: MutableStateFlow<UIResult<OrderTrackerState>> =
        MutableStateFlow(UIResult.Loading(false))
    val pickupOrderTrackerState: StateFlow<UIResult<OrderTrackerState>> = _pickupOrderTrackerState

    //state that manages the order products
    private val _orderLineItems: MutableStateFlow<List<OrderDetailsLineItem>> =
        MutableStateFlow(emptyList())
    val orderLineItems: StateFlow<List<OrderDetailsLineItem>> = _orderLineItems

    /**
     * Assigned once in init and never replaced, unlike the three nullable jobs below, which are
     * rebuilt by initializeOrderTrackingJobs or nulled by clearAllOrderState.
     */
    private val stateMonitoringJob: Job
    private var recentOrdersJob: Job? = null
    private var clearOrdersJob: Job? = null
    private var fetchLatestOrderFromApi: Job? = null

    init {
        // async with the default start mode begins at once, so the timer state is mirrored from
        // construction onward, and each emitted state overwrites all six flows together.
        stateMonitoringJob = CoroutineScope(dispatcher).async {
            OrderStatusTimer.timerState.collectLatest { state ->
                _latestOrderInProgress.value = state.latestOrderInProgress
                _deliveryOrderStatus.value = state.deliveryOrderStatus
                _pickupOrderStatus.value = state.pickupOrderStatus
                _currentOrderDetails.value = state.currentOrderDetails
                _orderLineItems.value = state.orderProducts
                _pickupOrderTrackerState.value = state.orderTrackerState
            }
        }

        // These jobs are already running when created, so initializeOrderTrackingJobs only needs
        // to replace the ones that were cancelled, completed or cleared to null.
        recentOrdersJob = createRecentOrdersJob()
        clearOrdersJob = createClearOrdersJob()
    }

    fun initializeOrderTrackingJobs() {
        if (!stateMonitoringJob.isActive) {
            stateMonitoringJob.start()
        }

        // A fresh job from createRecentOrdersJob is already started, so the following start() call
        // returns without effect.
        if (recentOrdersJob == null || (recentOrdersJob?.isActive == false)) {
            recentOrdersJob = createRecentOrdersJob()
            recentOrdersJob?.start()
        }

        if (clearOrdersJob?.isActive == false || clearOrdersJob == null) {
            clearOrdersJob = createClearOrdersJob()
            clearOrdersJob?.start()
        }
    }

    /**
     * runBlocking blocks the calling thread until the first stored value is read; the result stays
     * null if the flow emits nothing or its first value is null, otherwise the JSON is parsed by
     * Gson.
     */
    fun getGuestUserInfo(): GuestUserBody? {
        var guestUserBody: GuestUserBody? = null
        runBlocking {
            accountPreferencesRepository.guestUserInfo.firstOrNull()?.let {
                val gson = Gson()
                guestUserBody = gson.fromJson(it, GuestUserBody::class.java)
            }
        }

        return guestUserBody
    }

    fun fetchInProgressOrder() {
        // The null check allows only one history collector at a time; it lives until
        // clearAllOrderState cancels it and sets the field back to null.
        if (fetchLatestOrderFromApi == null) {
            fetchLatestOrderFromApi = CoroutineScope(dispatcher).launch {
                userRepository.recentOrders.collectLatest { orderHistory ->
                    if (orderHistory is Result.Success) {
                        // Only the first order in the history is examined; an empty list stores
                        // nothing.
                        orderHistory.data.orders.firstOrNull()?.let { order ->
                            if (order.handoffMode == TrayHandoffMode.Delivery) {
                                // Delivery orders are kept unless delivery status is FAILED or
                                // order status is CANCELLED, compared as strings against the enum
                                // names.
                                if (order.status.delivery != OrderStatus.FAILED.toString() && order.status.order != OrderStatus.CANCELLED.toString()) {
                                    accountPreferencesRepository.updateLastOrderId(order.id)
                                }
                            } else {
                                // Pickup orders additionally need a kitchen ready time that
                                // Utils.isOrderDone does not report as done; a missing or
                                // malformed time makes Instant.parse throw, the catch swallows it,
                                // and no id is stored.
                                try {
                                    val kitchenReadyDate = Instant.parse(order.dates.kitchenReadyTime)
                                    val isOrderDone = Utils.isOrderDone(kitchenReadyDate)

                                    if (order.status.order != OrderStatus.CANCELLED.toString() && order.status.order != OrderStatus.FAILED.toString() && !isOrderDone) {
                                        accountPreferencesRepository.updateLastOrderId(order.id)
                                    }

                                } catch (e: Exception) {

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks an order in progress and publishes its delivery URL for observers.
     */
    fun updatePendingOrder(url: String) {
        _pendingOrderDeliveryUrl.value = UIResult.Success(url)
        _latestOrderInProgress.value = true
    }

    fun orderHasBeenCanceled() {
        _latestOrderInProgress.value = false
    }

    private fun createRecentOrdersJob(): Job {
        return CoroutineScope(dispatcher).async {
            // Runs before id collection starts, so it completes before the first status request.
            accountPreferencesRepository.checkFirstUseOfDptApis()
            // collectLatest cancels an unfinished request for the previous id when a new id
            // arrives; a null id, such as after clearLastOrderId, sends no request.
            accountPreferencesRepository.lastOrderId.collectLatest { lastOrderId ->
                if (lastOrderId == null) return@collectLatest

                    orderRepository.getOrderStatusResponse(lastOrderId)
                        .apply {
                            // The timer decides whether the order is still in progress, and its
                            // updated state reaches the flows through stateMonitoringJob.
                            OrderStatusTimer.isAnOrderInProgress(dispatcher, orderRepository, remoteConfigManager, this)
                        }
            }
        }
    }

    /**
     * Job is kicked off to monitor whether applications needs to clear a placed order when its
     * status is finished
     */
    private fun createClearOrdersJob(): Job {
        return CoroutineScope(dispatcher).async {
            // latestOrderInProgress is read once when the job starts: if true it waits for the
            // cleared flag, otherwise it clears pending orders right away.
            if (latestOrderInProgress.value) {
                accountPreferencesRepository.isCurrentOrderCleared.collectLatest { isCurrentOrderCleared ->
                    if (isCurrentOrderCleared == true) {
                        _latestOrderInProgress.value = false
                    }
                }
            } else {
                accountPreferencesRepository.clearPendingOrders(false)
            }

        }
    }

    /**
     * Guest info is always cleared, the last order id only when asked, and the shared timer state
     * last.
     */
    suspend fun resetOrderStatus(clearLastOrderId: Boolean = true) {
        if (clearLastOrderId) accountPreferencesRepository.clearLastOrderId()

        accountPreferencesRepository.clearGuestUserInfo()

        OrderStatusTimer.resetOrderStatus()
    }

    /**
     * Repository data is cleared first, then each job is cancelled and awaited so none can write
     * state after the reset below.
     */
    suspend fun clearAllOrderState(clearLastOrderId: Boolean = true) {
        orderRepository.clearTray()
        orderRepository.clearCurrentOrderStatus()
        userRepository.clearRecentOrders()

        recentOrdersJob?.cancelAndJoin()
        recentOrdersJob = null

        clearOrdersJob?.cancelAndJoin()
        clearOrdersJob = null

        // Nulling this lets a later fetchInProgressOrder call launch a new collector.
        fetchLatestOrderFromApi?.cancelAndJoin()
        fetchLatestOrderFromApi = null

        resetOrderStatus(clearLastOrderId)

        // Resets the flows to the same Loading(false) values they start with; stateMonitoringJob
        // is not cancelled and keeps mirroring the timer.
        _latestOrderInProgress.value = false
        _deliveryOrderStatus.value = UIResult.Loading(false)
        _pickupOrderStatus.value = UIResult.Loading(false)
        _pendingOrderDeliveryUrl.value = UIResult.Loading(false)
        _currentOrderDetails.value = UIResult.Loading(false)
        _pickupOrderTrackerState.value = UIResult.Loading(false)
    }

    /**
     * Reads the flag held by the shared OrderStatusTimer rather than any state of this class.
     */
    fun isCurrentOrderDelivery(): Boolean {
        return OrderStatusTimer.isLatestOrderDelivery
    }
}
