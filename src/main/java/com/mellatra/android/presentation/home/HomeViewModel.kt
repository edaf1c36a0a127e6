/*
 * Backs the home screen: it passes order-tracking, hero-content and recent-order flows from the
 * repositories straight through, and turns order history into in-app review prompts.
 * getRecentOrders starts a fetch whose results arrive on userRepository.recentOrders.
 * getOrderedHistory collects that flow, keeps only orders from the current calendar year and emits
 * an order id or "-1" on showInAppReview. Order-tracking work runs in viewModelScope, some of it
 * on the injected dispatcher, and the state it produces is read back through the exposed
 * StateFlows.
 */
package com.mellatra.android.presentation.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.drupal.DrupalRepository
import com.mellatra.android.data.drupal.HeroResponse
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderDetailsResult
import com.mellatra.android.data.menu.OrderSummaryResult
import com.mellatra.android.data.order.OrderRepositoryHelper
import com.mellatra.android.data.order.model.OrderStatusTracker
import com.mellatra.android.data.order.model.PickupOrderStatus
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.user.UserRepository
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler
import com.mellatra.android.util.getCurrentYears

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

class HomeViewModel @Inject constructor(
    private val drupalRepository: DrupalRepository,
    private val orderStatusTracker: OrderStatusTracker,
    private val accountPreferencesRepository: AccountPreferencesRepository,
    private val authenticationRepository: AuthenticationRepository,
    private val userRepository: UserRepository,
    private val locationRepository: LocationRepository,
    val utensilsValidationHandler: UtensilsValidationHandler,
    var inAppReviewHelper: InAppReviewHelper,
    var orderRepositoryHelper: OrderRepositoryHelper,
    var experienceQMMonitorModule: ExperienceQMMonitor,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * These vars live in the companion object, so every HomeViewModel instance and any other code
     * that can reach them share one value.
     */
    companion object {
        var placedOrderID: String = ""
        var currentOrderStatus: String = ""
        /**
         * Numbers of current-year orders at which a review prompt is offered. Any other count
         * emits "-1".
         */
        const val firstOrder = 1
        const val fourthOrder = 4
        const val eighthOrder = 8
    }

    /**
     * Created with no replay, so a value emitted while nothing collects showInAppReview is lost.
     */
    private val _showInAppReview = MutableSharedFlow<String>()

    private val _recentOrderData = MutableSharedFlow<String>()
    val currentRecentOrder: SharedFlow<String> = _recentOrderData

    /**
     * Returns the collecting Job so the caller can cancel it. collectLatest drops the handling of
     * an older history value when a newer one arrives. Loading and Error values are ignored.
     */
    fun getOrderedHistory(): Job {
        return viewModelScope.launch {
            userRepository.recentOrders.collectLatest { orderHistory ->
                when (orderHistory) {
                    is Result.Loading -> {
                    }

                    is Result.Success -> {
                        val orderYearOne =
                            getCompleteOrdersInACalenderYear(orderHistory.data.orders)

                        if (orderYearOne.isNotEmpty()) {

                            val currentOrderSize = orderYearOne.size
                            // Takes the last element of the filtered list. Its id is compared with
                            // the stored rated id and is also the value emitted.
                            val firstOrderID = orderYearOne[currentOrderSize - 1].id

                            // Reads the stored value under the key "orderID" once. A null result
                            // is compared as "-1".
                            val showInAppReviewStatus =
                                inAppReviewHelper.ratedInAppReviewObserver("orderID")
                                    .first()
                            // If the stored id equals this order's id, nothing is emitted. For
                            // example, with 4 orders this year and a stored id "A" while the last
                            // order is "B", the count matches fourthOrder, so "B" is emitted.
                            if ((showInAppReviewStatus ?: "-1") != firstOrderID) {
                                if (
                                    currentOrderSize == firstOrder ||
                                    currentOrderSize == fourthOrder ||
                                    currentOrderSize == eighthOrder
                                ) {
                                    _showInAppReview.emit(firstOrderID)
                                } else {
                                    // With 3 orders this year the count matches no threshold, so
                                    // "-1" is emitted instead of an id.
                                    _showInAppReview.emit("-1")
                                }
                            }
                        }
                    }

                    is Result.Error -> {
                    }
                }
            }
        }
    }

    /**
     * Compares each order's orderDateYear with getCurrentYears() for equality. An empty input
     * returns an empty list.
     */
    internal fun getCompleteOrdersInACalenderYear(completedOrders: List<OrderSummaryResult>): List<OrderSummaryResult> {
        val currentYear = getCurrentYears()
        return completedOrders.filter { it.orderDateYear == currentYear }
    }

    val showInAppReview: SharedFlow<String> = _showInAppReview

    /**
     * Forwards every non-null last order id to currentRecentOrder and skips null values. Like
     * getOrderedHistory, it returns the Job so the caller can cancel collection.
     */
    fun getSavedLastOrderID(): Job {
        return viewModelScope.launch {
            accountPreferencesRepository.lastOrderId.collectLatest { orderID ->
                if (orderID != null) {
                    _recentOrderData.emit(orderID)
                }
            }
        }
    }

    /**
     * Only triggers the fetch on the injected dispatcher. Results reach the UI through
     * getOrderedHistory's collection.
     */
    fun getRecentOrders() {
        viewModelScope.launch(dispatcher) {
            userRepository.getRecentOrders()
        }
    }


    val heroResponse: StateFlow<Result<HeroResponse>> = drupalRepository.heroResponse
    val pickupOrderStatus: StateFlow<UIResult<PickupOrderStatus>> =
        orderStatusTracker.pickupOrderStatus

    val deliveryOrderStatus: StateFlow<UIResult<OrderDetailsResponse>> =
        orderStatusTracker.deliveryOrderStatus

    /**
     * Reads the current snapshot only. Any value that is not UIResult.Success, such as loading or
     * error, gives null.
     */
    fun getCurrentOrderResult(): OrderDetailsResult? {
        val currentOrder = orderStatusTracker.currentOrderDetails.value
        if (currentOrder is UIResult.Success) {
            return currentOrder.data.orderDetailsResult
        }
        return null
    }

    /**
     * A null orderID is looked up as an empty string, and a null address becomes "".
     */
    suspend fun getDeliveryAddress(orderID: String?): String {
        val address = orderRepositoryHelper.delvieryStreetAddressObserver(orderID.orEmpty()).first()
        return address ?: ""
    }

    fun initializeOrderTrackingJobs() {
        viewModelScope.launch(dispatcher) {
            // Both calls run one after the other in a single coroutine, so the in-progress order
            // fetch is started before the tracking jobs are set up.
            orderStatusTracker.fetchInProgressOrder()
            orderStatusTracker.initializeOrderTrackingJobs()
        }
    }

    fun isCurrentOrderCleared(): Boolean {
        // runBlocking holds the calling thread until the preference flow emits its first value.
        return runBlocking {
            accountPreferencesRepository.isCurrentOrderCleared.first()
        }
    }

    fun currentOrderIsDelivery() = orderStatusTracker.isCurrentOrderDelivery()

    fun resetOrderStatus() {
        viewModelScope.launch {
            orderStatusTracker.resetOrderStatus()
        }
    }

    fun resetCurrentLocation() {
        // Overwrites the current location with a default-constructed Location.
        locationRepository.updateCurrentLocation(Location())
    }

    fun initUtensilSelectionStatus() {
        utensilsValidationHandler.clearUtensilsOptInChecked()
    }

    /**
     * Clears the last order id as well unless the caller passes false.
     */
    fun clearAllOrderState(clearLastOrderId: Boolean = true) {
        viewModelScope.launch {
            orderStatusTracker.clearAllOrderState(clearLastOrderId)
        }

    }

}
