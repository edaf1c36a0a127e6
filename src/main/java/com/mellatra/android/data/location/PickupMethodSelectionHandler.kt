/*
 * Starts pickup orders for a chosen location by creating a tray, setting its handoff mode and,
 * when needed, reserving a time slot and setting the tray's pickup time, and reports each step
 * through StateFlows of UIResult values. getLatestLocationResult fetches the location again and
 * picks the ASAP path or the scheduled path. The scheduled path tries slots in list order, and a
 * failed pickup-time call starts a new search further down the list. Each job runs in a new
 * CoroutineScope on the injected dispatcher, and most jobs have their own exception handler that
 * turns failures into Error results. Results persist until one of the reset methods puts them back
 * to Loading(false).
 */
package com.mellatra.android.data.location

import android.app.Application
import com.mellatra.android.R
import com.mellatra.android.data.location.model.TimeSlotBody
import com.mellatra.android.data.order.OrderRepository
import com.mellatra.android.data.order.model.DeliveryModeBody
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.order.model.TrayTimeWantedBody
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.settings.GlobalSettingsRepository
import com.mellatra.android.util.Constants
import com.mellatra.android.util.Utils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * As a singleton, every collector shares these flows, so a result left by one screen is still
 * there for the next until it is reset.
 */
@Singleton
class PickupMethodSelectionHandler @Inject constructor(
    private val application: Application,
    private val locationRepository: LocationRepository,
    private val orderRepository: OrderRepository,
    private val globalSettingsRepository: GlobalSettingsRepository,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Carries the source with the result so a collector can tell which flow started the ASAP tray;
     * Loading(false) is the idle state.
     */
    private val _asapResult: MutableStateFlow<TrayCreationResult> =
        MutableStateFlow(
            TrayCreationResult(
                source = TrayCreationSource.OTHER,
                result = UIResult.Loading(false),
            ),
        )
    val asapResult: StateFlow<TrayCreationResult> = _asapResult

    /**
     * Written by the scheduled tray path, by the slot search and by setting the pickup time, so
     * one collector sees the whole scheduled sequence.
     */
    private val _scheduledTimeResult = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))
    val scheduledTimeResult: StateFlow<UIResult<Boolean>> = _scheduledTimeResult

    private val _editPickUpTypeResult = MutableStateFlow<UIResult<Boolean>>(UIResult.Loading(false))
    val editPickUpTypeResult: StateFlow<UIResult<Boolean>> = _editPickUpTypeResult

    /**
     * Set when a reservation succeeds or a pickup time is set, and cleared when a reservation
     * fails or no slot is found.
     */
    private val _selectedTimeSlot = MutableStateFlow<AvailableTimeSlots?>(null)
    val selectedTimeSlot: StateFlow<AvailableTimeSlots?> = _selectedTimeSlot

    fun getLatestLocationResult(
        oloToken: String?,
        location: Location,
        handoffMode: TrayHandoffMode,
        source: TrayCreationSource = TrayCreationSource.OTHER,
        userLoggedIn: Boolean = false
    ) {
        // Only failures of the fetch itself reach this handler, including a null locationId
        // hitting the !! below, because both tray paths launch in scopes of their own.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            _asapResult.value =
                TrayCreationResult(
                    source = source,
                    result = UIResult.Loading(false)
                )
            _asapResult.value =
                TrayCreationResult(
                    source = source,
                    result = UIResult.Error("Error setting pickup location, try again.")
                )
        }
        CoroutineScope(dispatcher).launch(dispatcher + exceptionHandler) {
            val latestLocation = locationRepository.getSingleLocation(location.locationId!!)
            // Any source other than OTHER goes straight to ASAP; only OTHER checks the freshly
            // fetched flags. Both paths get the passed location, not latestLocation.
            if (source != TrayCreationSource.OTHER) {
                createASAPPickupTray(oloToken, location, handoffMode, source)
            } else {
                if (latestLocation.flags.isAsapOrderingAvailable) {
                    createASAPPickupTray(oloToken, location, handoffMode, source)
                } else {
                    createScheduledPickupTray(oloToken, location, handoffMode)
                }
            }
        }
    }

    private fun createASAPPickupTray(
        oloToken: String?,
        location: Location,
        handoffMode: TrayHandoffMode,
        source: TrayCreationSource
    ) {
        // Clearing the tray keeps a tray that was created but never got its handoff mode from
        // being left in the repository.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            _asapResult.value =
                TrayCreationResult(
                    source = source,
                    result = UIResult.Loading(false)
                )
            _asapResult.value =
                TrayCreationResult(
                    source = source,
                    result = UIResult.Error("There was a problem starting your pick-up order. Please try again.")
                )
            orderRepository.clearTray()
        }
        CoroutineScope(dispatcher).launch(dispatcher + exceptionHandler) {
            _asapResult.value =
                TrayCreationResult(
                    source = source,
                    result = UIResult.Loading(true)
                )
            // The two async blocks still run one after the other, because setDeliveryMode needs
            // the id from newTray.await().
            val newTray = async { orderRepository.createTray(location.oloId!!, oloToken, Constants.MODE_PICKUP) }
            val deliverModeTray =
                async { orderRepository.setDeliveryMode(DeliveryModeBody(handoffMode.handoffString), newTray.await().id) }
            deliverModeTray.await()
            locationRepository.updateCurrentLocation(
                location = location,
            )
            // A STARTUP tray gets a prep time of 0; every other source uses the location's
            // pickupPrepDuration.
            if (source != TrayCreationSource.STARTUP) {
                locationRepository.updateDPTime(location.pickupPrepDuration)
            } else {
                locationRepository.updateDPTime(0)
            }
            _asapResult.value =
                TrayCreationResult(
                    source = source,
                    result = UIResult.Loading(false)
                )
            _asapResult.value =
                TrayCreationResult(
                    source = source,
                    result = UIResult.Success(true)
                )
        }
    }

    private fun createScheduledPickupTray(
        oloToken: String?,
        location: Location,
        handoffMode: TrayHandoffMode
    ) {
        // Emits the error and clears the tray when creating it or setting its delivery mode fails.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            _scheduledTimeResult.value = UIResult.Loading(false)
            _scheduledTimeResult.value =
                UIResult.Error("There was a problem starting your pick-up order. Please try again.")
            orderRepository.clearTray()
        }

        CoroutineScope(dispatcher).launch(dispatcher + exceptionHandler) {
            _scheduledTimeResult.value =
                UIResult.Loading(true)
            val newTray = async { orderRepository.createTray(location.oloId!!, oloToken, Constants.MODE_PICKUP) }
            orderRepository.setDeliveryMode(DeliveryModeBody(handoffMode.handoffString), newTray.await().id)
            // setTimeSlotForTray returns true once a slot is reserved and the pickup-time job has
            // been launched, so the current location can be updated before the pickup time is
            // actually set.
            val scheduleTime = async {
                setTimeSlotForTray(newTray.await(), location, 0)
            }
            // On false, setTimeSlotForTray has already emitted the no-timeslot error, and the
            // current location stays as it was.
            if (scheduleTime.await()) {
                locationRepository.updateCurrentLocation(location = location)
            }
        }
    }

    // Returns the first slot from startingIndex that could be reserved; slots that fail are marked unavailable.
    private suspend fun getTimeSlot(
        id: Int,
        availableTimeSlots: List<AvailableTimeSlots>,
        startingIndex: Int = 0
    ): AvailableTimeSlots? {
        // drop yields an empty sequence when startingIndex is past the end, so the loop is skipped
        // and null is returned. For example, with 3 slots and startingIndex 1, only the slots at
        // positions 1 and 2 are tried, in that order.
        val iterator = availableTimeSlots.drop(startingIndex).iterator()
        while (iterator.hasNext()) {
            val timeSlot = iterator.next()
            // Slots are tried one at a time, so at most one reservation is in flight per search.
            val result = reserveTimeSlot(id, timeSlot)
            if (result) {
                return timeSlot
            } else {
                locationRepository.addTimeSlotToUnavailableTimeslot(timeSlot)
            }
        }
        return null
    }

    /**
     * Any exception from the repository call is caught and returned as false. The slot's
     * julianTime is narrowed with toInt for the request body.
     */
    suspend fun reserveTimeSlot(
        id: Int,
        availableTimeSlot: AvailableTimeSlots
    ): Boolean {
        return try {
            orderRepository.reserveTimeSlot(
                TimeSlotBody(id, availableTimeSlot.julianTime.toInt(), availableTimeSlot.startDate)
            )
            _selectedTimeSlot.value = availableTimeSlot
            true
        } catch (e: Exception) {
            _selectedTimeSlot.value = null
            false
        }
    }

    /**
     * Launches with no exception handler; setPickupTime uses this as its retry entry point.
     */
    fun reserveTimeSlotsIfAvailable(tray: Tray, location: Location, timeslotStartingIndex: Int = 0) {
        CoroutineScope(dispatcher).launch {
            setTimeSlotForTray(tray, location, timeslotStartingIndex)
        }
    }

    private suspend fun setTimeSlotForTray(tray: Tray, location: Location, timeslotStartingIndex: Int = 0): Boolean {
        _scheduledTimeResult.value = UIResult.Loading(true)
        // The remote config decides whether the location's locationId (converted with toInt) or
        // its ssmaId is sent as the reservation id. If the chosen id is null, slot becomes null
        // and the no-timeslot error follows. A missing slot list is treated as empty, with the
        // same result.
        val slot = if (globalSettingsRepository.isSS2LocationRemoteConfigsEnable()) {
            location.locationId?.let { locationId ->
                getTimeSlot(locationId.toInt(), location.availableTimeslots  ?: emptyList(), timeslotStartingIndex)
            }
        } else {
            location.ssmaId?.let {
                getTimeSlot(it, location.availableTimeslots  ?: emptyList(), timeslotStartingIndex)
            }
        }
        // setPickupTime launches its own job, so true here only means a slot was reserved.
        if (slot != null) {
            setPickupTime(tray, location, slot, timeslotStartingIndex)
            return true
        } else {
            // Loading(false) is emitted before the error so the value goes from loading to idle
            // and then to the error.
            _scheduledTimeResult.value = UIResult.Loading(false)
            _scheduledTimeResult.value =
                UIResult.Error(application.resources.getString(R.string.no_timeslot_error))
            _selectedTimeSlot.value = null
            return false
        }
    }

    fun setPickupTime(tray: Tray, location: Location, timeSlot: AvailableTimeSlots, timeslotStartingIndex: Int = 0) {
        // On failure, retry with the next available slot.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            _scheduledTimeResult.value = UIResult.Loading(false)
            // The retry starts one past the position of timeSlot, and never before one past
            // timeslotStartingIndex. Retrying ends when getTimeSlot runs out of slots and the no-timeslot error
            // is shown. A slot whose pickup time failed is not added to the unavailable list.
            val failedIndex = location.availableTimeslots?.indexOf(timeSlot) ?: -1
            reserveTimeSlotsIfAvailable(tray, location, maxOf(failedIndex, timeslotStartingIndex) + 1)
        }
        CoroutineScope(dispatcher).launch(dispatcher + exceptionHandler) {
            setPickupTimeForTimeSlot(tray, location, timeSlot)
        }
    }

    private suspend fun setPickupTimeForTimeSlot(tray: Tray, location: Location, timeSlot: AvailableTimeSlots) {
        // The slot's startDate is read in the location's own zone, so the fields below are local
        // to the store. Only the parts down to the minute are sent.
        val zonedDateTime = Utils.parseToZonedDateTime(timeSlot.startDate, location.zoneId.id)
        orderRepository.setPickupTime(
            TrayTimeWantedBody(
                isManualFire = false,
                year = zonedDateTime.year,
                month = zonedDateTime.monthValue,
                day = zonedDateTime.dayOfMonth,
                hour = zonedDateTime.hour,
                minute = zonedDateTime.minute,
            ),
            tray.id
        )
        // The success values and the selected slot are set only after the pickup-time call
        // returns; if it throws, setPickupTime's handler retries instead.
        _scheduledTimeResult.value = UIResult.Loading(false)
        _scheduledTimeResult.value = UIResult.Success(true)
        _selectedTimeSlot.value = timeSlot
    }

    /**
     * Changes the handoff mode of the tray currently held by orderRepository instead of creating a
     * new one.
     */
    fun updateTrayPickupType(handoffMode: TrayHandoffMode) {
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            _editPickUpTypeResult.value = UIResult.Loading(false)
            _editPickUpTypeResult.value =
                UIResult.Error("Could not update pick-up method. Please try again.")
        }
        CoroutineScope(dispatcher).launch(dispatcher + exceptionHandler) {
            _editPickUpTypeResult.value = UIResult.Loading(true)
            orderRepository.setDeliveryMode(DeliveryModeBody(handoffMode.handoffString), orderRepository.tray.value.id)
            _editPickUpTypeResult.value = UIResult.Loading(false)
            _editPickUpTypeResult.value = UIResult.Success(true)
        }
    }

    /**
     * Emits the error directly, with no Loading(false) step and no repository call.
     */
    fun returnAsapTrayCreationFailure(source: TrayCreationSource) {
        _asapResult.value =
            TrayCreationResult(
                source = source,
                result = UIResult.Error("There was a problem starting your pick-up order. Please try again.")
            )
    }

    /**
     * Clears the repository's location data and puts the ASAP and scheduled results back to idle.
     * editPickUpTypeResult and the selected slot are left as they are.
     */
    fun resetLocationData() {
        locationRepository.resetAllLocationData()
        _asapResult.value =
            TrayCreationResult(
                source = TrayCreationSource.OTHER,
                result = UIResult.Loading(false)
            )
        _scheduledTimeResult.value = UIResult.Loading(false)
    }

    fun resetPickupTypeResult() {
        _editPickUpTypeResult.value = UIResult.Loading(false)
    }

    fun resetScheduledTimeResult() {
        _scheduledTimeResult.value = UIResult.Loading(false)
    }

    /**
     * Passing null has the same effect as resetSelectedTimeslot.
     */
    fun setSelectedTimeslot(timeSlot: AvailableTimeSlots?) {
        _selectedTimeSlot.value = timeSlot
    }

    fun resetSelectedTimeslot() {
        _selectedTimeSlot.value = null
    }
}
