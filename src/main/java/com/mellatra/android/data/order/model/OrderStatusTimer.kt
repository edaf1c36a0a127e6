/*
 * Polls the status of the latest order every 15 seconds on a caller-supplied dispatcher and
 * publishes each result into one StateFlow of OrderStatusTimerState. isAnOrderInProgress picks a
 * delivery or pickup path from the order's vendorHandoffMode. Each path launches one lazily
 * started job, stored in schedulerJob, and a second call is ignored while that job is active. Each
 * tick fetches the order from OrderRepository, checks a timeout taken from remote config and
 * copies fields into the state through small setters. It cancels the job on timeout, terminal
 * status or error. resetOrderStatus stops polling and clears the state before and after a
 * 15-second wait.
 */
package com.mellatra.android.data.order.model

import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderTrackerState
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.presentation.checkout.order.OrderStatus
import com.mellatra.android.presentation.checkout.order.UberOrderStatus
import com.mellatra.android.util.Constants
import com.mellatra.android.util.Utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object OrderStatusTimer {
    /**
     * Set after a poll is launched for a non-null order, so it reflects the path chosen last;
     * neither a null order nor resetOrderStatus clears it.
     */
    var isLatestOrderDelivery = false
    /**
     * The single polling job shared by both paths; each loop and each check re-reads this field to
     * decide whether to keep going.
     */
    private var schedulerJob: Job? = null
    private const val TIMER_PERIOD_IN_MILLIS: Long = 15 * 1000
    /**
     * Every setter below replaces the value with a copy of the current one, so fields a tick does
     * not touch keep their earlier values until resetTimerState.
     */
    private val _timerState = MutableStateFlow(OrderStatusTimerState())
    val timerState: StateFlow<OrderStatusTimerState>
        get() = _timerState


    /**
     * A null order only marks nothing in progress and leaves any running job alone. If
     * pollPickupOrderStatus throws from its initial fetch, the exception reaches the caller and
     * isLatestOrderDelivery keeps its old value.
     */
    suspend fun isAnOrderInProgress(
        pollDispatcher: CoroutineDispatcher,
        orderRepository: OrderRepository,
        firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
        latestOrder: OrderDetailsResponse?
    ) {
        if (latestOrder == null) {
            setLatestOrderInProgress(false)
        } else if (latestOrder.orderDetailsResult.type.vendorHandoffMode == TrayHandoffMode.Delivery.toString()) {
            pollDeliveryOrderStatus(
                pollDispatcher, orderRepository,
                firebaseRemoteConfigManager, latestOrder.orderDetailsResult.id
            )
            isLatestOrderDelivery = true
        } else {
            pollPickupOrderStatus(
                pollDispatcher, orderRepository, firebaseRemoteConfigManager,
                latestOrder.orderDetailsResult.id
            )
            isLatestOrderDelivery = false
        }
    }

    /**
     * cancelAndJoin waits until the loop has actually stopped, so no tick can write after the
     * first reset. The state is cleared again after one timer period, which also removes anything
     * written to it during the wait.
     */
    suspend fun resetOrderStatus() {
        cancelJob()
        resetTimerState()
        schedulerJob?.cancelAndJoin()
        delay(TIMER_PERIOD_IN_MILLIS)
        resetTimerState()
    }

    private suspend fun checkPickupOrderStatus(
        orderRepository: OrderRepository,
        firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
        orderId: String, earliestReadyTime: Instant
    ) {
        try {
            // Runs only while the polling job is alive, so a tick that follows a cancel does
            // nothing.
            if (schedulerJob?.isActive == true) {
                val orderStatus = orderRepository.getOrderStatusResponse(orderId)

                val stage = orderStatus.orderDetailsResult.getPickupOrderStage()
                // The timeout check runs before the stage is looked at, so an order past its
                // window is reported as ORDER_TIMEOUT whatever its stage.
                if (isTimeOutReached(orderStatus, firebaseRemoteConfigManager.getOrderTimeoutInMinutes())) {
                    setLatestOrderInProgress(false)
                    setPickupOrderStatus(
                        UIResult.Success(
                            PickupOrderStatus(
                                OrderStatus.ORDER_TIMEOUT,
                                earliestReadyTime
                            )
                        )
                    )
                    cancelTimerPickupJob()
                    cancelJob()
                } else {
                    setOrderProducts(orderStatus.orderDetailsResult.lineItems)
                    // Computed from the fixed kitchen-ready instant, not from the server stage, so
                    // the in-progress flag below can stay true after the kitchen reports
                    // COMPLETED.
                    val isOrderDone = Utils.isOrderDone(earliestReadyTime)

                    // Both stages are published as they are, with the full response attached, and
                    // polling continues.
                    if (stage == OrderStatus.IN_PROGRESS || stage == OrderStatus.SCHEDULED) {
                        setPickupOrderStatus(
                            UIResult.Success(
                                PickupOrderStatus(
                                    stage,
                                    earliestReadyTime, orderStatus
                                )
                            )
                        )
                        setCurrentOrderDetails(UIResult.Success(orderStatus))
                        setLatestOrderInProgress(!isOrderDone)
                        setOrderTrackerState(
                            UIResult.Success(
                                OrderTrackerState(
                                    orderStatus,
                                    stage
                                )
                            )
                        )
                    } else if (stage == OrderStatus.COMPLETED) {
                        // A completed order keeps appearing as IN_PROGRESS in the pickup status
                        // until isOrderDone turns true; only then is the real stage published and
                        // polling stopped.
                        setLatestOrderInProgress(!isOrderDone)
                        setCurrentOrderDetails(UIResult.Success(orderStatus))
                        setOrderTrackerState(
                            UIResult.Success(
                                OrderTrackerState(
                                    orderStatus,
                                    OrderStatus.COMPLETED
                                )
                            )
                        )
                        if (isOrderDone) {
                            setPickupOrderStatus(
                                UIResult.Success(
                                    PickupOrderStatus(
                                        stage,
                                        earliestReadyTime
                                    )
                                )
                            )
                            cancelJob()
                        } else {
                            setPickupOrderStatus(
                                UIResult.Success(
                                    PickupOrderStatus(
                                        OrderStatus.IN_PROGRESS,
                                        earliestReadyTime, orderStatus
                                    )
                                )
                            )
                        }
                    } else if (stage == OrderStatus.CANCELLED) {
                        setLatestOrderInProgress(false)
                        setPickupOrderStatus(
                            UIResult.Success(
                                PickupOrderStatus(
                                    OrderStatus.CANCELLED,
                                    earliestReadyTime
                                )
                            )
                        )
                        cancelTimerPickupJob()
                        cancelJob()
                    } else if (stage == OrderStatus.FAILED) {
                        setPickupOrderStatus(UIResult.Error("Something went wrong"))
                        setCurrentOrderDetails(UIResult.Error("Something went wrong"))
                        setLatestOrderInProgress(false)
                        cancelJob()
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            setPickupOrderStatus(UIResult.Error(e.toString()))
            setCurrentOrderDetails(UIResult.Error(e.toString()))
            setLatestOrderInProgress(false)
            cancelJob()
        }

    }

    private suspend fun checkDeliveryOrderStatus(
        orderRepository: OrderRepository,
        firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
        orderId: String
    ) {
        try {
            if (schedulerJob?.isActive == true) {
                var orderStatus = orderRepository.getOrderStatusResponse(orderId)
                // Only this first response is stamped with the current epoch second and later
                // published; the second fetch is used for the timeout check and the product list.
                orderStatus.now = Instant.now().epochSecond.toInt()
                val orderStatusRes = orderRepository.getOrderStatusResponse(orderId)
                val orderTimeout = firebaseRemoteConfigManager.getOrderTimeoutInMinutes()
                // The raw status string is compared with the names of the enum constants, so a
                // status is terminal only if its text matches one of them exactly.
                val isTerminalState = (
                        orderStatus.orderDetailsResult.status.order == OrderStatus.COMPLETED.toString() ||
                                orderStatus.orderDetailsResult.status.order == OrderStatus.CANCELLED.toString() ||
                                orderStatus.orderDetailsResult.status.order == OrderStatus.FAILED.toString() ||
                                orderStatus.orderDetailsResult.status.order == UberOrderStatus.delivered.toString())

                // The timeout applies only to non-terminal orders, so a delivered order past its
                // window is still published as delivered rather than timed out.
                if (isTimeOutReached(orderStatusRes, orderTimeout) && !isTerminalState) {
                    orderStatus.timeout = true
                    setLatestOrderInProgress(false)
                    setDeliveryOrderStatus(UIResult.Success(orderStatus))
                    cancelJob()
                } else {
                    setOrderProducts(orderStatusRes.orderDetailsResult.lineItems)
                    if (orderStatus.orderDetailsResult.status.order != OrderStatus.COMPLETED.toString() &&
                        orderStatus.orderDetailsResult.status.order != OrderStatus.CANCELLED.toString() &&
                        orderStatus.orderDetailsResult.status.order != OrderStatus.FAILED.toString() &&
                        orderStatus.orderDetailsResult.status.order != UberOrderStatus.delivered.toString()
                    ) {

                        setCurrentOrderDetails(UIResult.Success(orderStatus))
                        setDeliveryOrderStatus(UIResult.Success(orderStatus))
                        setLatestOrderInProgress(true)
                    } else {
                        setCurrentOrderDetails(UIResult.Success(orderStatus))
                        setDeliveryOrderStatus(UIResult.Success(orderStatus))
                        setLatestOrderInProgress(false)
                        cancelJob()
                    }
                }
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            setCurrentOrderDetails(UIResult.Error(e.toString()))
            setDeliveryOrderStatus(UIResult.Error(e.toString()))
            setLatestOrderInProgress(false)
            cancelJob()
        }
    }

    private suspend fun pollDeliveryOrderStatus(
        pollDispatcher: CoroutineDispatcher,
        orderRepository: OrderRepository,
        firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
        orderId: String
    ) {
        if (schedulerJob?.isActive == true) return
        // The lazy start keeps the body from running before this assignment finishes; otherwise
        // the first isActive check could see the old or null job and leave the loop at once.
        schedulerJob = CoroutineScope(pollDispatcher).launch(start = CoroutineStart.LAZY) {
            // The loop ends when the check sees the job inactive, or when delay throws
            // CancellationException after a cancel.
            while (true) {
                if (schedulerJob?.isActive == true) {
                    checkDeliveryOrderStatus(orderRepository, firebaseRemoteConfigManager, orderId)
                    delay(TIMER_PERIOD_IN_MILLIS)
                } else {
                    break
                }
            }
        }
        // The job is created lazily and starts here, once the field holds it.
        schedulerJob?.start()
    }

    /**
     * Either time can trigger the timeout, and a blank or unparsable time is ignored, so an order
     * with neither time never times out. For example, a 30-minute setting gives 1,800,000 ms; with
     * an earliest-ready time of 12:00, the order times out from 12:30 on.
     */
    private fun isTimeOutReached(orderStatus: OrderDetailsResponse, timeOutMinutes: Int): Boolean {
        val timeOutMillis = timeOutMinutes * 60 * 1000L

        // Reads the text as a local date-time in the given zone; any parse failure yields null
        // instead of throwing.
        fun parseUtc(formatter: DateTimeFormatter, zone: ZoneId, s: String?): Instant? {
            return try {
                if (s.isNullOrBlank()) null
                else {
                    val ldt = LocalDateTime.parse(s, formatter)
                    ZonedDateTime.of(ldt, zone).toInstant()
                }
            } catch (_: Exception) {
                null
            }
        }

        // Times are read in the device time zone, falling back to UTC if that zone id is rejected.
        val zone = try {
            ZoneId.of(Utils.getDeviceTimeZone())
        } catch (_: Exception) {
            ZoneId.of("UTC")
        }
        val formatter = DateTimeFormatter.ofPattern(Constants.SS_DATE_FORMAT)
        val earliestReadyInstant =
            parseUtc(formatter, zone, orderStatus.orderDetailsResult.earliestReadyTime)
        val timeWantedInstant = parseUtc(formatter, zone, orderStatus.orderDetailsResult.timewanted)
        val now = Instant.now()
        val timeoutByEarliest =
            earliestReadyInstant != null && now.toEpochMilli() >= earliestReadyInstant.toEpochMilli() + timeOutMillis
        val timeoutByWanted =
            timeWantedInstant != null && now.toEpochMilli() >= timeWantedInstant.toEpochMilli() + timeOutMillis
        return timeoutByEarliest || timeoutByWanted
    }

    /**
     * The ready time is fetched once before the job starts and stays fixed for the job's life, so
     * later server changes to it are not seen. Instant.parse needs an ISO-8601 instant, and a
     * failure there is not caught in this method.
     */
    private suspend fun pollPickupOrderStatus(
        pollDispatcher: CoroutineDispatcher,
        orderRepository: OrderRepository,
        firebaseRemoteConfigManager: FirebaseRemoteConfigManager, orderId: String
    ) {
        if (schedulerJob?.isActive == true) return
        val orderStatus = orderRepository.getOrderStatusResponse(orderId)
        val earliestReadyTime = Instant.parse(orderStatus.orderDetailsResult.dates.kitchenReadyTime)
        // Started lazily for the same reason as in pollDeliveryOrderStatus: the loop must see this
        // job in schedulerJob on its first check.
        schedulerJob = CoroutineScope(pollDispatcher).launch(start = CoroutineStart.LAZY) {
            while (true) {
                if (schedulerJob?.isActive == true) {
                    checkPickupOrderStatus(
                        orderRepository, firebaseRemoteConfigManager, orderId,
                        earliestReadyTime
                    )
                    delay(TIMER_PERIOD_IN_MILLIS)
                } else {
                    break
                }
            }
        }
        schedulerJob?.start()
    }

    /**
     * Each setter reads the current value, copies it with one field changed and writes it back,
     * which emits to collectors of timerState.
     */
    private fun setOrderProducts(orderProducts: List<OrderDetailsLineItem>) {
        _timerState.value = _timerState.value.copy(orderProducts = orderProducts)
    }

    private fun setLatestOrderInProgress(isLatestOrderInProgress: Boolean) {
        _timerState.value =
            _timerState.value.copy(latestOrderInProgress = isLatestOrderInProgress)
    }

    private fun setDeliveryOrderStatus(deliveryOrderStatus: UIResult<OrderDetailsResponse>) {
        _timerState.value = _timerState.value.copy(deliveryOrderStatus = deliveryOrderStatus)
    }

    private fun setPickupOrderStatus(pickupOrderStatus: UIResult<PickupOrderStatus>) {
        _timerState.value = _timerState.value.copy(pickupOrderStatus = pickupOrderStatus)
    }

    private fun setCurrentOrderDetails(currentOrderDetails: UIResult<OrderDetailsResponse>) {
        _timerState.value = _timerState.value.copy(currentOrderDetails = currentOrderDetails)
    }

    private fun setOrderTrackerState(orderTrackerState: UIResult<OrderTrackerState>) {
        _timerState.value = _timerState.value.copy(orderTrackerState = orderTrackerState)
    }

    /**
     * Only publishes a tracker state with no order details and CANCELLED; it does not touch
     * schedulerJob, so the callers in this object call cancelJob right after it.
     */
    fun cancelTimerPickupJob() {
        setOrderTrackerState(
            UIResult.Success(
                OrderTrackerState(
                    null,
                    OrderStatus.CANCELLED
                )
            )
        )
    }

    /**
     * Cancels without waiting; when called from inside a tick, the coroutine runs on until its
     * next suspension, normally the delay, which then throws and ends the loop.
     */
    private fun cancelJob() {
        schedulerJob?.cancel()
    }

    /**
     * Replaces every field with the defaults of a fresh OrderStatusTimerState.
     */
    private fun resetTimerState() {
        _timerState.value = OrderStatusTimerState()
    }
}
