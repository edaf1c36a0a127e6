/*
 * Delegates reserving a pickup time slot for a location to the pickup selection handler and
 * returns its success flag.
 */
package com.mellatra.android.presentation.checkout

import com.mellatra.android.data.location.AvailableTimeSlots

internal suspend fun CheckoutViewModel.timeSlotCreated(
    locationId: Int,
    availableTimeSlots: AvailableTimeSlots,
): Boolean = pickupMethodSelectionHandler.reserveTimeSlot(locationId, availableTimeSlots)
