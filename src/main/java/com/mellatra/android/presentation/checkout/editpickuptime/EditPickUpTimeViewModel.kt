/*
 * Loads the time choices for the tray's handoff mode and publishes them through state flows, then
 * writes the chosen time back to the order. Pickup choices come from the current location's
 * available timeslots. Delivery choices come from delivery estimates: the first ASAP estimate
 * followed by every scheduled estimate. Each loader sets isASAPAvailable, and the delivery loader
 * also caches estimateResults. updateTime reads both and maps a list position back to a slot or
 * estimate, so it relies on the most recent load for the same mode. Failures are published as
 * Error values, not thrown.
 */
package com.mellatra.android.presentation.checkout.editpickuptime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.location.AvailableTimeSlots
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.location.PickupMethodSelectionHandler
import com.mellatra.android.data.location.model.DeliveryEstimateResponse
import com.mellatra.android.data.location.model.DeliveryResult
import com.mellatra.android.data.location.model.TimeSlotBody
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.DeliveryPaymentBody
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayTimeWantedBody
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.Utils

import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The injected dispatcher is used only by updateTime; the loaders run on viewModelScope's default
 * dispatcher.
 */
@HiltViewModel
class EditPickUpTimeViewModel @Inject constructor(
    private val locationRepository: LocationRepository,
    private val orderRepository: OrderRepository,
    private val pickupMethodSelectionHandler: PickupMethodSelectionHandler,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Set only by the pickup loader, from the location's pickupPrepDuration; it stays 0 for
     * delivery.
     */
    private val _dynamicPrepTime = MutableStateFlow<Int>(0)
    val dynamicPrepTime: StateFlow<Int> = _dynamicPrepTime

    /**
     * Null until a delivery load succeeds. updateTime's delivery branch indexes into it, so it
     * must come from the same fetch as the list on screen.
     */
    private var estimateResults: DeliveryEstimateResponse? = null

    /**
     * A successful load emits Loading(true), then Loading(false) before Success or Error, except
     * when the pickup loader returns early on an empty slot list.
     */
    private val _locationTimes = MutableStateFlow<UIResult<List<ZonedDateTime>>>(UIResult.Loading(false))
    val locationTimes: StateFlow<UIResult<List<ZonedDateTime>>> = _locationTimes

    /**
     * Starts as Loading(false). Each updateTime call emits Loading(true), then Loading(false),
     * then Success(true) or Error.
     */
    private val _updateTimeResult = MutableStateFlow<Result<Boolean>>(Result.Loading(false))
    val updateTimeResult: StateFlow<Result<Boolean>> = _updateTimeResult

    /**
     * May be -1 when getSelectedTime finds no match for the wanted time.
     */
    private val _selectedIndex = MutableStateFlow<Int>(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex

    /**
     * Holds the handler's selected slot from before a change, so the catch in updateTime can
     * restore it.
     */
    private var previouslySelectedTimeSlot: AvailableTimeSlots? = null

    /**
     * Always read through .value, so it reflects the repository's latest tray. getTimes reads
     * orderRepository.tray directly instead.
     */
    var currentTray = orderRepository.tray

    /**
     * When true, position 0 of the published list is the ASAP entry. updateTime shifts its
     * indexing accordingly.
     */
    var isASAPAvailable = false

    /**
     * Returns an empty string when the current location has no name.
     */
    fun getLocationName(): String {
        return locationRepository.currentLocation.value.name ?: ""
    }

    fun getLocationId(): String {
        return locationRepository.currentLocation.value.locationId ?: ""
    }

    fun getAnalyticsHandoffMode(): String {
        return TrayHandoffMode.getAnalyticsHandoffMode(currentTray.value.deliveryMode)
    }

    /**
     * Returns the strings "true" or "false", not a Boolean. Only a timeMode equal to "asap" gives
     * "true".
     */
    fun isNextAvailable(): String {
        return if (currentTray.value.timeMode == "asap") {
            "true"
        } else {
            "false"
        }
    }

    /**
     * For scheduled times the text comes from TraySupport.pickupTime with its am/pm part
     * capitalized.
     */
    fun getPickUpTimeFrame(): String {
        return if (currentTray.value.timeMode == "asap") {
            "ASAP"
        } else {
            Utils.capitalizeAmPmString(TraySupport.pickupTime)
        }
    }

    fun getPickUpDuration(): String {
        var location = locationRepository.currentLocation.value
        return if (currentTray.value.timeMode == "asap") {
            "ASAP"
        } else {
            currentTray.value.getPickUpDuration(ZoneId.of(location.timezone))
        }
    }

    /**
     * timeElapsed only matters for delivery, where it makes the loader apply the first entry right
     * away.
     */
    fun getTimes(timeElapsed: Boolean) {
        when (orderRepository.tray.value.deliveryMode) {
            TrayHandoffMode.Delivery -> showDeliveryEstimates(timeElapsed)
            else -> showPickUpTimes()
        }
    }

    /**
     * In ASAP mode index 0 is chosen, matching the entry each loader puts at the head when ASAP is
     * available.
     */
    fun getSelectedTime(times: List<ZonedDateTime>) {
        if (currentTray.value.timeMode == "asap") {
            _selectedIndex.value = 0
        } else {
            currentTray.value.getTimeWantedDate(
                locationRepository.currentLocation.value.zoneId
            )?.let {
                // indexOfFirst yields -1 when the wanted time is not in the list. A null wanted time
                // leaves the index unchanged.
                _selectedIndex.value = times.indexOfFirst { time -> time.isEqual(it) }
            }
        }
    }

    /**
     * Fetches a fresh copy of the current location instead of using the cached one.
     */
    private fun showPickUpTimes() {
        viewModelScope.launch {
            try {
                _locationTimes.value = UIResult.Loading(true)
                // A missing location id throws here, and the catch turns it into an Error result.
                val currentLocationId =
                    locationRepository.currentLocation.value.locationId!!
                val currentLocation = locationRepository.getSingleLocation(currentLocationId)
                // Storing the fetched location matters because updateTime indexes
                // currentLocation.value.availableTimeslots by list position.
                locationRepository.updateCurrentLocation(currentLocation)

                _dynamicPrepTime.value = currentLocation.pickupPrepDuration
                val availableTimeSlots = currentLocation.availableTimeslots ?: emptyList()

                isASAPAvailable = currentLocation.flags.isAsapOrderingAvailable

                // An empty slot list publishes an empty Success with no ASAP entry, even when ASAP
                // ordering is available.
                if (availableTimeSlots.isEmpty()) {
                    _locationTimes.value = UIResult.Success(emptyList<ZonedDateTime>())
                    return@launch
                }

                // Each slot's startDate is parsed and moved to the device zone. A parse failure
                // falls into the catch.
                val fetchedTimes = availableTimeSlots.map { timeSlot ->
                    ZonedDateTime.parse(timeSlot.startDate)
                        .withZoneSameInstant(Utils.getDeviceZoneID())
                }.toMutableList()

                _locationTimes.value = UIResult.Loading(false)
                // The first slot is replaced by the tray's earliest time. For example, slots
                // [11:00, 11:15, 11:30] become [earliest, 11:15, 11:30]. The list length stays
                // equal to availableTimeslots, so a position still picks the matching slot.
                if (isASAPAvailable) {
                    val earliestTime = currentTray.value.getEarliestTimeDate(
                        locationRepository.currentLocation.value.zoneId
                    )
                    // Remove the old ASAP time slot in calculating.
                    fetchedTimes.removeAt(0)

                    fetchedTimes.add(0, earliestTime)
                    _locationTimes.value = UIResult.Success(fetchedTimes.toList())
                } else {
                    // When ASAP is unavailable, the list is published with unavailable slots
                    // removed, whether or not the tray already has a wanted time.
                    val unavailableTimes = locationRepository.unavailableTimeSlots.map {
                        // contains relies on ZonedDateTime.equals, which also compares offset and
                        // zone. A slot is dropped only when both values are equal in every part,
                        // not merely at the same instant.
                        Utils.parseToZonedDateTime(it.startDate, Utils.getDeviceTimeZone())
                    }

                    val filteredTimes = fetchedTimes.filterNot {
                        unavailableTimes.contains(it)
                    }.toList()

                    _locationTimes.value = UIResult.Success(filteredTimes)
                }
            } catch (e: Exception) {
                _locationTimes.value = UIResult.Loading(false)
                _locationTimes.value = UIResult.Error("Error getting available pickup timeslots, try again.")
            }
        }
    }

    private fun showDeliveryEstimates(timeElapsed: Boolean) {
        viewModelScope.launch {
            // Without a last place id the coroutine returns without emitting anything, so
            // locationTimes keeps its previous value.
            val placeId = locationRepository.lastPlaceId?:return@launch
            try {
                _locationTimes.value = UIResult.Loading(true)
                estimateResults = locationRepository.getCurrentLocationDeliveryEstimate(placeId)
                // ASAP entries use each estimate's etd, while scheduled entries use each result's
                // end.
                val asapEstimateTimes = estimateResults?.deliveryResult?.asapEstimateResults?.map { average ->
                    DeliveryResult.convertStringToZonedTime(Utils.getDeviceTimeZone(), average.etd)
                }
                val scheduleEstimateTimes = estimateResults?.deliveryResult?.scheduledEstimateResults?.map { result ->
                    DeliveryResult.convertStringToZonedTime(Utils.getDeviceTimeZone(), result.end)
                }

                val deliveryTimes = mutableListOf<ZonedDateTime>()
                scheduleEstimateTimes?.let { deliveryTimes.addAll(it) }
                isASAPAvailable = false
                // Only the first ASAP estimate is used. The list becomes [asap, scheduled0,
                // scheduled1, …], which is why updateTime subtracts one from the position for
                // scheduled picks.
                if (!asapEstimateTimes.isNullOrEmpty()) {
                    deliveryTimes.add(0, asapEstimateTimes[0])
                    isASAPAvailable = true
                }

                if (deliveryTimes.isEmpty()) {
                    _locationTimes.value = UIResult.Loading(false)
                    _locationTimes.value = UIResult.Error("Error getting delivery estimates. Please try again.")
                    return@launch
                }

                // The first entry is applied at position 0 before the list is published. That is
                // the ASAP estimate if present, otherwise the first scheduled one.
                if (timeElapsed) {
                    deliveryTimes[0]?.let { updateTime(it, 0) }
                }
                _locationTimes.value = UIResult.Loading(false)
                // Entries keep their order, so list positions match the estimate results used by
                // updateTime.
                _locationTimes.value =
                    UIResult.Success(deliveryTimes.toList())
            } catch (e: Exception) {
                e.printStackTrace()
                _locationTimes.value = UIResult.Loading(false)
                _locationTimes.value = UIResult.Error("Error getting delivery estimates. Please try again.")
            }
        }
    }

    /**
     * position indexes the list from the latest load, and date is the value shown at that
     * position. The work runs on the injected dispatcher.
     */
    fun updateTime(date: ZonedDateTime, position: Int) {
        viewModelScope.launch(dispatcher) {
            try {
                _updateTimeResult.value = Result.Loading(true)
                previouslySelectedTimeSlot = pickupMethodSelectionHandler.selectedTimeSlot.value

                val currentLocation = locationRepository.currentLocation.value
                val isPickupOrder = currentTray.value.deliveryMode != TrayHandoffMode.Delivery
                // Position 0 counts as ASAP only when the last load reported ASAP as available.
                val isASAPSlotUpdate = (isASAPAvailable && position == 0)

                if (isASAPSlotUpdate && isPickupOrder) {
                    // For pickup, choosing ASAP releases the held timeslot instead of changing it.
                    orderRepository.releaseTimeSlot()
                } else if (isPickupOrder) {
                    val filteredSlots = currentLocation.availableTimeslots?.filter { slot ->
                        !locationRepository.unavailableTimeSlots.contains(slot)
                    }

                    // For non-ASAP locations the position is applied to the slots left after
                    // dropping unavailable ones, matching the filtered list shown; with ASAP the
                    // shown list is unfiltered. An out-of-range position throws, and the catch
                    // below restores the previous slot.
                    val selectedTime = if (isASAPAvailable) {
                        currentLocation.availableTimeslots?.get(position)
                    } else {
                        filteredSlots?.get(position)
                    }
                    // The snapshot is taken again just before the handler's selection changes, so
                    // a failure restores this value.
                    previouslySelectedTimeSlot = pickupMethodSelectionHandler.selectedTimeSlot.value

                    // With the remote config on, the numeric locationId is used. A non-numeric id
                    // throws NumberFormatException and is caught below. Otherwise ssmaId is used,
                    // with 0 as the fallback.
                    val locationId =
                        if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
                            currentLocation.locationId?.toInt() ?: 0
                        } else {
                            currentLocation.ssmaId ?: 0
                        }

                    // If the slot list is null, no time slot change is sent and the selection is
                    // left as it was.
                    selectedTime?.let {
                        TimeSlotBody(locationId, it.julianTime.toInt(), it.startDate).also { body ->
                            orderRepository.changeTimeSlot(body)
                        }
                        pickupMethodSelectionHandler.setSelectedTimeslot(it)
                    }
                }

                // Both modes revert the tray to ASAP. Delivery also rebuilds the payment body and
                // expiration from the first ASAP estimate.
                if (isASAPSlotUpdate) {
                    val trayId = orderRepository.tray.value.id
                    orderRepository.revertTrayBackToASAP(trayId)
                    if (!isPickupOrder) {
                        estimateResults?.deliveryResult?.asapEstimateResults?.let {
                            if (it.isNotEmpty()) {
                                // Inside apply, placeId, aptFloorSuite and address are read from
                                // the current delivery body, the receiver.
                                orderRepository.currentDeliveryBody.value.apply {
                                    orderRepository.setPaymentBody(
                                        DeliveryPaymentBody.getPaymentBodyFromASAPEstimate(
                                            placeId,
                                            asapEstimateResults = it[0],
                                            aptFloorSuite,
                                            address
                                        )
                                    )
                                }
                                orderRepository.currentDeliveryExpiration = it[0].expiresAt
                            }
                        }
                    }
                } else if (isPickupOrder) {
                    // The tray wants local wall-clock fields in the location's zone. For example,
                    // 18:30Z for a location at UTC-4 sends hour 14, minute 30.
                    val time = date.withZoneSameInstant(currentLocation.zoneId)
                    val body = TrayTimeWantedBody(
                        isManualFire = false,
                        year = time.year,
                        month = time.monthValue,
                        day = time.dayOfMonth,
                        hour = time.hour,
                        minute = time.minute
                    )
                    val currentTrayId = orderRepository.tray.value.id
                    orderRepository.setPickupTime(body, currentTrayId)
                } else {
                    estimateResults?.deliveryResult?.scheduledEstimateResults?.let { scheduleResult ->
                        if (scheduleResult.isNotEmpty()) {
                            // With ASAP, list position 2 maps to scheduled[1]. max clamps position
                            // 0 to index 0. Without ASAP the position maps directly.
                            val index = if (isASAPAvailable) Math.max(position - 1, 0) else position
                            // The wanted time comes from the first result's pickupAt, not the end
                            // time shown in the list.
                            val deliveryInstant =
                                Instant.ofEpochMilli(scheduleResult[index].results[0].pickupAt)
                            // Falls back to the device time zone when the location has no
                            // timezone.
                            val zoneId = currentLocation.timezone ?: Utils.getDeviceTimeZone()
                            val localDateTimeofDelivery =
                                LocalDateTime.ofInstant(deliveryInstant, ZoneId.of(zoneId))
                            orderRepository.currentDeliveryBody.value.apply {
                                orderRepository.setPaymentBody(
                                    DeliveryPaymentBody.getPaymentBodyFromScheduleEstimate(
                                        placeId,
                                        scheduleResult[index],
                                        aptFloorSuite,
                                        address
                                    )
                                )
                            }

                            orderRepository.currentDeliveryExpiration = scheduleResult[index].results[0].expiresAt

                            val body = TrayTimeWantedBody(
                                isManualFire = false,
                                year = localDateTimeofDelivery.year,
                                month = localDateTimeofDelivery.monthValue,
                                day = localDateTimeofDelivery.dayOfMonth,
                                hour = localDateTimeofDelivery.hour,
                                minute = localDateTimeofDelivery.minute
                            )

                            val currentTrayId = orderRepository.tray.value.id
                            orderRepository.setPickupTime(body, currentTrayId)
                        }
                    }
                }
                // Success is also reported when a branch did nothing because the estimates or
                // slots were null or empty.
                _updateTimeResult.value = Result.Loading(false)
                _updateTimeResult.value = Result.Success(true)
            } catch (e: Exception) {
                // Restores the handler's selection from the latest snapshot, so a failed change or
                // an out-of-range position leaves the earlier slot selected.
                pickupMethodSelectionHandler.setSelectedTimeslot(previouslySelectedTimeSlot)
                _updateTimeResult.value = Result.Loading(false)
                _updateTimeResult.value = Result.Error(e)
            }
        }
    }

}
