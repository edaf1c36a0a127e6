/*
 * Callbacks a location screen uses to report a chosen pickup location or delivery address, a
 * cleared search query, or a back click when starting an order.
 */
package com.mellatra.android.presentation.location

import com.mellatra.android.data.location.Location

interface OnLocationSelected {
    fun pickUpLocationSelected(
        location: Location,
        startNewOrder: Boolean = false
    )

    fun deliverAddressSelected(
        displayRegionOrLocation: DisplayRegionOrLocation,
        startNewOrder: Boolean = false,
        aptFloorSuite: String,
        address: String
    )

    fun searchQueryClear()
    fun startOrderGoBackClicked()
}
