/*
 * Turns an address chosen for delivery into a started delivery order. getDeliveryEstimate asks the
 * location repository for estimates and prefers an ASAP estimate over a scheduled one; with
 * neither, it signals on noNearDeliveryResult that no delivery is nearby. The chosen branch
 * launches its own coroutine to do the setup: it releases any held time slot, loads the full
 * location, and creates, keeps or transfers the tray. It then attaches the delivery address and
 * payment body, switches the current location and logs analytics. The outer job and these setup
 * coroutines share deliveryEstimateResult, and resetDeliveryEstimateResult sets it back to idle.
 */
package com.mellatra.android.data.location

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.model.DeliveryLocationSelectEvent
import com.mellatra.android.data.analytic.model.DeliveryStartOrderEvent
import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.location.model.AsapEstimateResults
import com.mellatra.android.data.location.model.ScheduledEstimateResults
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.OrderRepositoryHelper
import com.mellatra.android.data.order.model.DeliveryAddressBody
import com.mellatra.android.data.order.model.DeliveryPaymentBody
import com.mellatra.android.data.order.model.TrayTimeWantedBody
import com.mellatra.android.data.order.model.TrayTransferBody
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.presentation.home.utils.MenuLoadState
import com.mellatra.android.util.Constants
import com.mellatra.android.util.Utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * authenticationRepository is used only to read oloToken; the other dependencies are kept for the
 * setup coroutines, which all run on the injected dispatcher.
 */
class DeliveryEstimatesHandler @Inject constructor(
    authenticationRepository: AuthenticationRepository,
    private val locationRepository: LocationRepository,
    private val orderRepository: OrderRepository,
    private val orderRepositoryhelper: OrderRepositoryHelper,
    private val analytics: Analytics,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Loading(false) means idle and Loading(true) means a lookup is running. Success(true) or
     * Error is set only by the tray setup coroutines.
     */
    private val _deliveryEstimateResult = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))
    val deliveryEstimateResult: StateFlow<UIResult<Boolean>> = _deliveryEstimateResult

    /**
     * Has no replay, so a value emitted while nothing collects is dropped. Success(true) here
     * means no delivery is available, and Loading(false) clears an earlier such signal.
     */
    private val _noNearDeliveryResult = MutableSharedFlow<UIResult<Boolean>>()
    val noNearDeliveryResult: SharedFlow<UIResult<Boolean>> = _noNearDeliveryResult

    /**
     * Exposed repository state; the setup coroutines read the tray and current location from these
     * at the moment they run.
     */
    val oloToken = authenticationRepository.oloToken
    val currentTray = orderRepository.tray
    val currentLocation = locationRepository.currentLocation

    /**
     * Each call builds a new scope on the dispatcher, so the returned Job is the only handle for
     * cancelling it. Tray setup is launched in separate scopes, so cancelling this Job does not
     * stop setup that has already started.
     */
    fun getDeliveryEstimate(placeId: String, aptFloorSuite: String, address: String, userLoggedIn: Boolean = false): Job {
        return CoroutineScope(dispatcher).launch {
            try {
                _deliveryEstimateResult.value = UIResult.Loading(true)
                val result = locationRepository.getDeliveryEstimate(placeId, address)
                // Clears any earlier no-delivery signal before this lookup reports its outcome.
                _noNearDeliveryResult.emit(UIResult.Loading(false))
                // Stored as soon as the lookup returns, even when it finds no delivery.
                locationRepository.lastPlaceId = placeId
                when {
                    // Null and empty count the same, so an estimate with both lists empty takes
                    // this branch.
                    result.deliveryResult.asapEstimateResults.isNullOrEmpty() && result.deliveryResult.scheduledEstimateResults.isNullOrEmpty() -> {
                        _noNearDeliveryResult.emit(UIResult.Success(true))
                    }

                    // ASAP always wins when present. For example, asap = [] and scheduled = [s]
                    // reaches the else branch, which is entered only when the scheduled list is
                    // non-empty because the first branch took the case where both are empty.
                    result.deliveryResult.asapEstimateResults.isNullOrEmpty()
                            .not() -> setASAPDeliveryTray(
                        result.deliveryResult.asapEstimateResults[0], placeId, aptFloorSuite, address, userLoggedIn
                    )

                    else -> setScheduledDeliveryTray(
                        result.deliveryResult.scheduledEstimateResults!![0],
                        placeId,
                        aptFloorSuite,
                        address,
                        userLoggedIn
                    )
                }

                // The location for analytics comes from the first ASAP entry, or else from the
                // first result of the first scheduled entry.
                val asapLocation = result.deliveryResult.asapEstimateResults?.firstOrNull()?.location
                val scheduledLocation = result.deliveryResult.scheduledEstimateResults?.firstOrNull()?.results?.firstOrNull()?.location
                // toString() on a missing id gives "null", so both a missing and an empty Olo id
                // report "false". Missing ids and names are likewise sent as the text "null".
                val eventData = DeliveryLocationSelectEvent(
                    customEventCategory = AnalyticCategory.DELIVERY.categoryName,
                    hasDeliveryAvailable = when ((asapLocation?.locationOloId ?: scheduledLocation?.locationOloId).toString()) {
                        "" -> "false"
                        "null" -> "false"
                        else -> "true"
                    },
                    shackLocationId = (asapLocation?.id ?: scheduledLocation?.id).toString(),
                    shackLocationName = (asapLocation?.locationName ?: scheduledLocation?.locationName).toString()
                )
                analytics.deliveryLocationSelected(eventData)
                // Tray setup was launched separately and may still be running when this is set,
                // so a result it has already set is kept.
                _deliveryEstimateResult.update { if (it is UIResult.Loading) UIResult.Loading(false) else it }
            } catch (e: Exception) {
                // Any failure in the lookup or the analytics step resets to idle and then reports
                // no nearby delivery. Failures inside the setup coroutines are not caught here,
                // because each has its own handler.
                _deliveryEstimateResult.value = UIResult.Loading(false)
                _noNearDeliveryResult.emit(UIResult.Loading(false))
                _noNearDeliveryResult.emit(UIResult.Success(true))
            }
        }
    }

    /**
     * Returns the token only when oloToken currently holds a Result.Success; in any other state it
     * returns an empty string.
     */
    private val oloTokenString: String
        get() = (oloToken.value as? Result.Success?)?.data ?: ""

    /**
     * Does not suspend the caller. Its result arrives later through deliveryEstimateResult.
     */
    private fun setASAPDeliveryTray(
        asapEstimateResults: AsapEstimateResults,
        placeId: String,
        aptFloorSuite: String,
        address: String,
        userLoggedIn: Boolean,
    ) {

        // Catches any uncaught exception in the setup coroutine, including a null city hitting the
        // !! below, and ends the flow with an Error message for the UI.
        val asapDeliveryHandler = CoroutineExceptionHandler { _, throwable ->
            _deliveryEstimateResult.value = UIResult.Loading(false)
            _deliveryEstimateResult.value =
                UIResult.Error("There was a problem starting your delivery order. Please try again.")
        }

        CoroutineScope(dispatcher).launch(dispatcher + asapDeliveryHandler) {
            // Releases any previously held slot before a new tray is chosen.
            orderRepository.releaseTimeSlot()
            val theLocation = locationRepository.getSingleLocation(asapEstimateResults.location.extref)
            val deliveryTray = currentTray.value
            // An empty tray id means no tray exists yet.
            val hasNoTray = deliveryTray.id.isEmpty()
            // Compares against the current location as it stands before updateCurrentLocation
            // below; this decides whether the tray must be transferred.
            val isDifferentLocation = theLocation.locationId != currentLocation.value.locationId
            async {
                // Without an Olo id the deferred yields null, so no tray is made and no address is
                // attached, but the rest of the setup still runs.
                val locationOloId = theLocation.oloId ?: return@async null
                when {
                    // With no tray, one is created, sending the token only for a logged-in user.
                    // At the same location the current tray is kept. Otherwise the tray is moved
                    // to the new vendor.
                    hasNoTray -> {
                        var oloToken = ""
                        if (userLoggedIn) oloToken = oloTokenString
                        orderRepository.createTray(locationOloId, oloToken, Constants.MODE_DELIVERY)
                    }

                    !isDifferentLocation -> currentTray.value

                    else -> TrayTransferBody(vendorId = locationOloId).let {
                        orderRepository.transferTray(currentTray.value.id, it)
                    }
                }
            }.run {
                // The street part is the text before the first comma, trimmed. For example, "12
                // Main St, Springfield, IL" gives "12 Main St".
                val deliveryAddressBody = DeliveryAddressBody(
                    streetAddress = address.split(",").firstOrNull()?.trim().orEmpty(),
                    city = theLocation.city!!, zipCode = theLocation.zip.toString()
                )
                // The address is only attached when a tray could be obtained
                this.await()?.let { tray ->
                    orderRepository.setDeliveryAddress(deliveryAddressBody, tray.id, "delivery")
                }
            }

            // Must come before the analytics below, which read name and id from currentLocation
            // and so report the new location.
            locationRepository.updateCurrentLocation(theLocation)

            DeliveryPaymentBody.getPaymentBodyFromASAPEstimate(
                placeId, asapEstimateResults, aptFloorSuite, address
            ).run {
                orderRepository.setPaymentBody(this)
            }
            // Keeps the expiry of the estimate this order was started from.
            orderRepository.currentDeliveryExpiration = asapEstimateResults.expiresAt

            // The delivery time is the tray's earliest time, worked out in the zone of the
            // location that was just set.
            DateTimeFormatter.ofPattern("h:mm").run {
                analytics.deliveryStartOrder(
                    DeliveryStartOrderEvent(
                        deliveryTime = String.format(
                            currentTray.value.getDateTimeAsUserFriendlyTime(currentTray.value.getEarliestTimeDate(currentLocation.value.zoneId)),
                            this
                        ),
                        isNextAvailable = true,
                        locationName = locationRepository.currentLocation.value.name ?: "",
                        locationId = locationRepository.currentLocation.value.locationId ?: "-1",
                        customEventCategory = AnalyticCategory.DELIVERY.categoryName,
                        userAddress = parseUserAddress(theLocation),
                        userCity = theLocation.city ?: "",
                        zipCode = theLocation.zip.toString()
                    )
                )
            }
            analytics.setMpUserAttributeOnPickupAndDelivery(theLocation)

            // Runs only on the ASAP path; the scheduled path does not call it.
            Utils.resetFailedOrderIdentifiers()

            // Ends in Success(true), which the outer job's update keeps if it finishes later.
            _deliveryEstimateResult.value = UIResult.Loading(false)
            _deliveryEstimateResult.value = UIResult.Success(true)
        }
    }

    /**
     * Follows the same steps as the ASAP setup, except that it uses the first result of the
     * scheduled estimate and also sets a wanted time on the tray before attaching the address.
     */
    private fun setScheduledDeliveryTray(
        scheduledEstimateResults: ScheduledEstimateResults, placeId: String, aptFloorSuite: String, address: String, userLoggedIn: Boolean
    ) {

        val scheduledDeliveryHandler = CoroutineExceptionHandler { _, throwable ->
            _deliveryEstimateResult.value = UIResult.Loading(false)
            _deliveryEstimateResult.value =
                UIResult.Error("There was a problem starting your delivery order. Please try again.")
        }

        CoroutineScope(dispatcher).launch(dispatcher + scheduledDeliveryHandler) {
            orderRepository.releaseTimeSlot()
            // Only the first result of the scheduled estimate is used here and in the steps below.
            val theLocation = locationRepository.getSingleLocation(scheduledEstimateResults.results[0].location.extref)
            val deliveryTray = currentTray.value
            val hasNoTray = deliveryTray.id.isEmpty()
            val isDifferentLocation = theLocation.locationId != currentLocation.value.locationId
            // Despite its name, this deferred holds the tray, or null when the location has no Olo
            // id.
            val orderId = async {
                val locationOloId = theLocation.oloId ?: return@async null
                when {
                    hasNoTray -> {
                        var oloToken = ""
                        if (userLoggedIn) oloToken = oloTokenString
                        orderRepository.createTray(locationOloId, oloToken, Constants.MODE_DELIVERY)
                    }

                    !isDifferentLocation -> currentTray.value

                    else -> TrayTransferBody(vendorId = locationOloId).let {
                        orderRepository.transferTray(currentTray.value.id, it)
                    }
                }
            }

            // Pickup time expressed in the location's own time zone
            val time = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(scheduledEstimateResults.results[0].pickupAt),
                ZoneId.of(
                    theLocation.timezone ?: Utils.getDeviceTimeZone()
                )
            )

            // Waits for the tray and then sets the wanted time from the location-zone pickup time.
            // For example, 18:30 in that zone is sent as hour 18, minute 30.
            val theNewTray = async {
                orderId.await()
                    ?.let { orderRepository.setPickupTime(TrayTimeWantedBody(false, time.year, time.monthValue, time.dayOfMonth, time.hour, time.minute), it.id) }
            }

            val deliveryAddressBody = DeliveryAddressBody(
                streetAddress = address.split(",").firstOrNull()?.trim().orEmpty(),
                city = theLocation.city!!, zipCode = theLocation.zip.toString()
            )
            // The tray returned by setPickupTime is the one the address is attached to.
            theNewTray.await()?.let { tray ->
                orderRepository.setDeliveryAddress(deliveryAddressBody, tray.id, "delivery")
            }

            locationRepository.updateCurrentLocation(theLocation)

            DeliveryPaymentBody.getPaymentBodyFromScheduleEstimate(
                placeId, scheduledEstimateResults, aptFloorSuite, address
            ).run { orderRepository.setPaymentBody(this) }
            // Keeps the expiry of the first scheduled result.
            orderRepository.currentDeliveryExpiration = scheduledEstimateResults.results[0].expiresAt

            // Reads the wanted time back from the tray in the current location's zone, falling
            // back to the system zone. A null result becomes an empty deliveryTime below.
            val timeWantedDate = currentTray.value
                .getTimeWantedDate(
                    ZoneId.of(
                        currentLocation.value.timezone ?: ZoneId.systemDefault().id
                    )
                )

            DateTimeFormatter.ofPattern("h:mm").run {
                analytics.deliveryStartOrder(
                    DeliveryStartOrderEvent(
                        deliveryTime = timeWantedDate?.let {
                            String.format(
                                currentTray.value.getDateTimeAsUserFriendlyTime(it),
                                this
                            )
                        } ?: "",
                        isNextAvailable = false,
                        locationName = locationRepository.currentLocation.value.name ?: "",
                        locationId = locationRepository.currentLocation.value.locationId ?: "-1",
                        customEventCategory = AnalyticCategory.DELIVERY.categoryName,
                        userAddress = parseUserAddress(theLocation),
                        userCity = theLocation.city ?: "",
                        zipCode = theLocation.zip.toString()
                    )
                )
            }
            analytics.setMpUserAttributeOnPickupAndDelivery(theLocation)
            // Set only on the scheduled path.
            MenuLoadState.isShowCustomizeButton = true

            // Ends in Success(true); a failure before this point leaves Error from the handler
            // instead.
            _deliveryEstimateResult.value = UIResult.Loading(false)
            _deliveryEstimateResult.value = UIResult.Success(true)
        }
    }

    /**
     * Null fields appear as "null". For example, a location with no state gives "1 Main St,
     * Springfield, null, 12345".
     */
    private fun parseUserAddress(location: Location): String = "${location.streetAddress}, ${location.city}, ${location.state}, ${location.zip}"

    /**
     * Sets the state back to idle so the next collector does not react to an old Success or Error.
     */
    fun resetDeliveryEstimateResult() {
        _deliveryEstimateResult.value = UIResult.Loading(false)
    }
}
